/*
 * Hosts a list driven by a DragListviewController, which each constructor creates and which
 * setAdapter gives both the adapter and this view as its container. scheduleSearch cancels the
 * runnable it posted last and posts a new one 500 ms later on the handler, so rapid calls leave
 * only the latest queued. The two helpers prepare a Looper on threads that have none and quit it
 * once the call returns.
 */
package com.elsavia.giftdaily.search.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.elsavia.giftdaily.abs.DragListviewController;
import com.elsavia.giftdaily.abs.LoadAdapter;

/**
 * List view for search previews.
 */
public class SearchPreviewView extends FrameLayout {
    /**
     * Created in every constructor, so setAdapter can use it at any time after construction.
     */
    private DragListviewController listController;


    public SearchPreviewView(Context context) {
        super(context);
        initController();
    }

    public SearchPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initController();
    }

    public SearchPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initController();
    }

    private void initController() {
        listController = new DragListviewController(getContext());
    }


    /**
     * Field initializers run before the constructor body, so this Handler is bound to the Looper
     * of the thread that builds the view.
     */
    protected Handler handler = new Handler();

    protected void removeCallbacksSafely(final Runnable runnable) {
        boolean prepared = false;
        // Prepares a Looper only if this thread lacks one, and the prepared flag ensures only a
        // Looper made here gets quit.
        if (Looper.myLooper() == null) {
            prepared = true;
            Looper.prepare();
        }

        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }

        if (prepared) {
            Looper.myLooper().quit();
        }
    }

    protected void postDelayedSafely(final Runnable runnable, final long delayInMillis) {
        boolean prepared = false;
        if (Looper.myLooper() == null) {
            prepared = true;
            Looper.prepare();
        }

        if (runnable != null) {
            handler.postDelayed(runnable, delayInMillis);
        }

        if (prepared) {
            Looper.myLooper().quit();
        }
    }

    /**
     * The most recently posted runnable, kept so the next scheduleSearch can cancel it.
     */
    private Runnable pendingRunnable;

    /**
     * Calls at 0 ms and 300 ms leave only the second runnable queued, due at 800 ms.
     */
    public void scheduleSearch(String query) {
        if (pendingRunnable != null) {
            removeCallbacksSafely(pendingRunnable);
        }
        pendingRunnable = new Runnable() {
            @Override
            public void run() {

            }
        };
        postDelayedSafely(pendingRunnable, 500);
    }

    public void setAdapter(LoadAdapter adapter) {
        listController.setLoadAdapter(adapter);
        // The false argument is passed through to the controller along with this view as its
        // container.
        listController.setViewGroup(this,false);
    }
}
