/*
 * Activity base that routes file-download events to the GameDownloadController mapped to each
 * task. Callers register a controller per task id with addTaskForController. The listener added to
 * DownloadEventHub in onCreate looks up the controller by id and forwards connect, pending,
 * progress, pause, error and completion. Completion and error remove the mapping; the other events
 * keep it. onCreate also binds the FileDownloader service if it is not yet connected, and
 * onDestroy removes both listeners.
 */
package com.elsavia.giftdaily.abs;

import android.os.Bundle;
import android.util.SparseArray;

import com.elsavia.giftdaily.downloader.DownloadEventHub;
import com.elsavia.giftdaily.downloader.NoopDownloadListener;
import com.elsavia.giftdaily.home.item.GameDownloadController;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.lang.ref.WeakReference;

public class AbsDownLoadFragmentActivity extends AbsFragmentActivity
{
    /**
     * Set only by registerServiceConnectionListener, which first removes any earlier instance, and
     * cleared in onDestroy after removal from FileDownloader.
     */
    protected FileDownloadConnectListener mFileDownloadConnectListener;

    //key:taskId
    private SparseArray<GameDownloadController> mRunningTasks = new SparseArray< GameDownloadController >();

    public void addTaskForController( int taskId, GameDownloadController gameDownloadController )
    {
        // SparseArray.put replaces any controller already stored under this id, so only the latest
        // one receives events.
        mRunningTasks.put( taskId, gameDownloadController );
    }

    protected void bindServiceListener()
    {
        // When the service is already connected, nothing is bound and no connection listener is
        // added, so mFileDownloadConnectListener stays null.
        if ( !FileDownloader.getImpl().isServiceConnected() )
        {
            FileDownloader.getImpl().bindService();
            registerServiceConnectionListener();
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // Added on every create and paired with removeListener in onDestroy.
        DownloadEventHub.getInstance().addListener( mTaskDownloadListener );
        bindServiceListener();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        DownloadEventHub.getInstance().removeListener( mTaskDownloadListener );
        if ( mFileDownloadConnectListener != null )
        {
            FileDownloader.getImpl().removeServiceConnectListener( mFileDownloadConnectListener );
            mFileDownloadConnectListener = null;
        }
    }

    protected void registerServiceConnectionListener()
    {
        // The listener holds the activity only weakly, so FileDownloader keeping the listener does
        // not keep a destroyed activity reachable.
        final WeakReference<AbsDownLoadFragmentActivity> activityWeakReference =
                new WeakReference< AbsDownLoadFragmentActivity >( this );

        // Any listener left from an earlier call is removed before the field is replaced.
        if ( mFileDownloadConnectListener != null )
        {
            FileDownloader.getImpl().removeServiceConnectListener( mFileDownloadConnectListener );
        }

        mFileDownloadConnectListener = new FileDownloadConnectListener()
        {
            @Override
            public void connected()
            {
                if ( activityWeakReference != null && activityWeakReference.get() == null )
                {
                }
            }

            @Override
            public void disconnected()
            {
                if ( activityWeakReference != null && activityWeakReference.get() == null )
                {
                }
            }
        };

        FileDownloader.getImpl().addServiceConnectListener( mFileDownloadConnectListener );
    }

    /**
     * Each callback first resolves the controller through checkCurrentController and does nothing
     * when that returns null. Events for unmapped or reassigned tasks are therefore dropped.
     */
    public NoopDownloadListener mTaskDownloadListener = new NoopDownloadListener()
    {
        private GameDownloadController checkCurrentController( BaseDownloadTask taskInfo )
        {
            GameDownloadController controller = mRunningTasks.get( taskInfo.getId() );
            // Example: a controller stored under id 7 whose getTaskId now returns 9 yields null
            // for events of task 7.
            if ( controller == null || controller.getTaskId() != taskInfo.getId() )
            {
                // 说明这个holder绑定到了另一个taskId上去了，所以当前这个task请直接忽略
                return null;
            }
            return controller;
        }

        @Override
        public void completed( BaseDownloadTask baseDownloadTask )
        {
            com.elsavia.giftdaily.home.item.GameDownloadController gameDownloadController = checkCurrentController( baseDownloadTask );
            if ( gameDownloadController != null )
            {
                // The mapping is dropped after the install state is shown, so later events for
                // this id are ignored until it is mapped again.
                gameDownloadController.showInstallState();
                removeTaskForController( baseDownloadTask.getId() );
            }
        }

        @Override
        public void connected( BaseDownloadTask baseDownloadTask, String etag,
                boolean isContinue, int soFarBytes, int totalBytes )
        {
            GameDownloadController gameDownloadController = checkCurrentController( baseDownloadTask );
            if ( gameDownloadController != null )
            {
                // Connected reports through updateDownloadProgress with 2 as the first argument.
                // Pending uses 1 and progress uses 3.
                gameDownloadController.updateDownloadProgress( 2, soFarBytes, totalBytes );
            }
        }

        @Override
        public void error( BaseDownloadTask baseDownloadTask, Throwable e )
        {
            GameDownloadController gameDownloadController = checkCurrentController( baseDownloadTask );
            if ( gameDownloadController != null )
            {
                // On error the byte counts come from the task itself, since the
                // callback passes none.
                gameDownloadController.showPendingState( -1, baseDownloadTask.getLargeFileSoFarBytes(),
                        baseDownloadTask.getLargeFileTotalBytes() );
                // An errored task is unmapped like a completed one, so its later events are
                // ignored until addTaskForController maps it again.
                removeTaskForController( baseDownloadTask.getId() );
            }
        }

        @Override
        public void paused( BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes )
        {
            GameDownloadController gameDownloadController = checkCurrentController( baseDownloadTask );
            if ( gameDownloadController != null )
            {
                // Unlike error, a pause passes -2 and keeps the mapping, so later events for the
                // task still reach the same controller.
                gameDownloadController.showPendingState( -2, soFarBytes, totalBytes );
            }
        }

        @Override
        public void pending( BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes )
        {
            GameDownloadController gameDownloadController = checkCurrentController( baseDownloadTask );
            if ( gameDownloadController != null )
            {
                gameDownloadController.updateDownloadProgress( 1, soFarBytes, totalBytes );
            }
        }

        @Override
        public void progress( BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes )
        {
            GameDownloadController gameDownloadController = checkCurrentController( baseDownloadTask );
            if ( gameDownloadController != null )
            {
                gameDownloadController.updateDownloadProgress( 3, soFarBytes, totalBytes );
            }
        }
    };

    /**
     * Clears every task-to-controller mapping without touching the downloads. Later events for
     * those tasks are then ignored.
     */
    public void releaseTask()
    {
        mRunningTasks.clear();
    }

    public void removeTaskForController( int taskId )
    {
        mRunningTasks.remove( taskId );
    }


}
