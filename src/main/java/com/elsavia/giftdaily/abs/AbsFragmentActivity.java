/*
 * FragmentActivity base that sets up a title-less window, with a translucent status bar on API 19
 * and up, and reports page start and end to MobclickAgent. On destroy it hands the collected
 * request ids to ApiHelper.setHeaderList. Subclasses override onQuickCleanUp, which runs in
 * onPause when the activity is finishing and otherwise in onDestroy. onDestroy skips it if a
 * finishing onPause already ran it. It also offers the same Handler, click-wiring and launch
 * helpers as the other base classes.
 */
package com.elsavia.giftdaily.abs;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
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

public class AbsFragmentActivity extends FragmentActivity implements View.OnClickListener,
        RequestObserver
{
    private List< String > mRequestIds;
    /**
     * Created with the activity, so it uses the constructing thread's Looper. Posted Runnables run
     * there whichever thread calls postRunnable.
     */
    protected Handler handler = new Handler();
    private static final String TOKEN = "token";
    /**
     * Set by whichever of onPause or onDestroy runs onQuickCleanUp first, so onDestroy does not
     * run it a second time.
     */
    private boolean isCleanUp = false;

    private void addRequest( String requestId )
    {
        if ( mRequestIds == null )
        {
            mRequestIds = new ArrayList< String >();
        }
        mRequestIds.add( requestId );
    }

    private void cancelRequest()
    {
        if ( mRequestIds != null )
        {
            ApiHelper.setHeaderList( mRequestIds );
            mRequestIds.clear();
        }
    }

    @TargetApi( 19 )
    private void initSystemBar()
    {
        if ( Build.VERSION.SDK_INT >= 19 )
        {
            getWindow().setFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS );
        }
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );
    }

    @Override
    public void onClick( View v )
    {
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // Must come before any content view is set, which is why it sits right after
        // super.onCreate.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        initSystemBar();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Ids are handed over after super.onDestroy, so every request reported up to now is
        // included.
        cancelRequest();
        if ( !isCleanUp )
        {
            isCleanUp = true;
            onQuickCleanUp();
        }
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
        // When finishing, cleanup runs at pause time instead of waiting for onDestroy.
        if ( isFinishing() )
        {
            isCleanUp = true;
            onQuickCleanUp();
        }
        // The simple class name is the page name, so activities sharing one in different packages
        // are counted together.
        MobclickAgent.onPageEnd( getClass().getSimpleName() );
        MobclickAgent.onPause( this );
    }

    protected void onQuickCleanUp()
    {

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart( getClass().getSimpleName() );
        MobclickAgent.onResume( this );
    }

    protected void postRunnable( Runnable runnable )
    {
        // This is true only when the calling thread has no Looper. That thread gets one prepared,
        // which is quit again before returning.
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

    protected void removeRunnable( Runnable runnable )
    {
        boolean isUiThread = Looper.myLooper() == null;
        if ( isUiThread )
        {
            Looper.prepare();
        }
        if ( runnable != null )
        {
            // Removes only pending posts of this exact Runnable instance. A run already in
            // progress completes.
            handler.removeCallbacks( runnable );
        }
        if ( isUiThread )
        {
            Looper.myLooper().quit();
        }
    }

    /**
     * Ids with no matching view are skipped without error.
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

    protected void todirect( Class< ? > cls, Pair< String, String >... args )
    {
        // The target class and every Pair go to ActivityLauncher.launch with this activity as
        // context.
        ActivityLauncher.launch( this, cls, args );
    }
}
