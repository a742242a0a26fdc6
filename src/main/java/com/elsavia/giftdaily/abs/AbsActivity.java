/*
 * Base screen that sets up a title-less window, with a translucent status bar on API 19 and up,
 * and then calls readIntentData and initView in that order. It collects the ids passed to
 * onNewRequest and, on destroy, hands them to ApiHelper.setHeaderList and empties the list. Each
 * resume and pause reports a page start and end to MobclickAgent under the class's simple name. A
 * shared Handler lets subclasses post, delay or remove Runnables. setClickable wires the listed
 * views to this activity's onClick.
 */
package com.elsavia.giftdaily.abs;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.bd.aide.lib.util.ActivityLauncher;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.net.RequestObserver;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsActivity extends Activity implements View.OnClickListener,
        RequestObserver
{
    /**
     * Created lazily by addRequest, so it stays null until the first request arrives. Duplicate
     * ids are kept.
     */
    private List< String > mRequestIds;
    /**
     * Created during field initialisation, so it is tied to the Looper of the thread that
     * constructs the activity. Every posted Runnable runs there, whichever thread called
     * postRunnable.
     */
    protected Handler handler = new Handler();

    private void addRequest( String requestId )
    {
        if ( mRequestIds == null )
        {
            mRequestIds = new ArrayList< String >();
        }
        mRequestIds.add( requestId );
    }

    private void cancelRequests()
    {
        if ( mRequestIds != null )
        {
            // The whole list is passed before clear(), so the callee receives every id recorded so
            // far.
            ApiHelper.setHeaderList( mRequestIds );
            mRequestIds.clear();
        }
    }

    @TargetApi( 19 )
    private void initSystemBar()
    {
        // The runtime check keeps the flag off devices below API 19. @TargetApi only affects lint.
        if ( Build.VERSION.SDK_INT >= 19 )
        {
            getWindow().setFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS );
        }
    }

    protected abstract void initView();

    @Override
    public void onClick( View v )
    {
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // requestWindowFeature must run before any content is set, which is why it comes ahead of
        // initView and anything that sets content there.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        initSystemBar();
        // Intent data is read before initView, so the view setup can already use it.
        readIntentData();
        initView();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        cancelRequests();
    }

    @Override
    public void onNewRequest( String requestId )
    {
        addRequest( requestId );
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // The simple class name serves as the page name, so two activity classes with the same
        // simple name in different packages count as one page.
        MobclickAgent.onPageEnd( getClass().getSimpleName() );
        MobclickAgent.onPause( this );
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart( getClass().getSimpleName() );
        MobclickAgent.onResume( this );
    }

    @Override
    protected void onSaveInstanceState( Bundle outState )
    {
        super.onSaveInstanceState( outState );
    }

    protected void postRunnable( Runnable runnable )
    {
        // This is true only when the calling thread has no Looper. Such a thread gets one
        // prepared, which is quit again before returning.
        boolean isUiThread = Looper.myLooper() == null;
        if ( isUiThread )
        {
            Looper.prepare();
        }
        if ( runnable != null )
        {
            handler.post( runnable );
        }
        if ( isUiThread )
        {
            Looper.myLooper().quit();
        }
    }

    protected void postRunnable( Runnable runnable, long delay )
    {
        boolean isUiThread = Looper.myLooper() == null;
        if ( isUiThread )
        {
            Looper.prepare();
        }
        if ( runnable != null )
        {
            // delay is in milliseconds, as Handler.postDelayed expects.
            handler.postDelayed( runnable, delay );
        }
        if ( isUiThread )
        {
            Looper.myLooper().quit();
        }
    }

    protected void readIntentData()
    {
    }

    protected void removeRunnable( Runnable runnable )
    {
        boolean isUiThread = Looper.myLooper() == null;
        if ( isUiThread )
        {
            Looper.prepare();
        }
        if ( runnable != null )
        {
            // Removes only pending posts of this exact Runnable instance from the handler's queue.
            // A run already in progress is not stopped.
            handler.removeCallbacks( runnable );
        }
        if ( isUiThread )
        {
            Looper.myLooper().quit();
        }
    }

    /**
     * Ids with no matching view are skipped silently, so an id from another layout does nothing.
     */
    protected void setClickable( Activity activity, int... ids )
    {
        for ( int i = 0; i < ids.length; i++ )
        {
            View view = activity.findViewById( ids[i] );
            if ( view != null )
            {
                view.setOnClickListener( this );
            }
        }
    }

    protected void setClickable( View view, int... ids )
    {
        for ( int i = 0; i < ids.length; i++ )
        {
            View vi = view.findViewById( ids[i] );
            if ( vi != null )
            {
                vi.setOnClickListener( this );
            }
        }
    }

    /**
     * The target class and every Pair go to ActivityLauncher.launch. The varargs form also allows
     * calling with no pairs.
     */
    protected void todirect( Class< ? > cls, Pair< String, String >... args )
    {
        ActivityLauncher.launch( this, cls, args );
    }
}
