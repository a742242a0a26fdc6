/*
 * Fragment base whose onCreateView gets a view from the subclass through onInflateView and then
 * passes it to onInitView. Ids passed to onNewRequest are collected and, in onDestroy, handed to
 * ApiHelper.setHeaderList before the list is emptied. A shared Handler lets subclasses post, delay
 * or remove Runnables. setClickable wires child views to onClick, and todirect launches another
 * activity from the host activity.
 */
package com.elsavia.giftdaily.abs;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bd.aide.lib.util.ActivityLauncher;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.net.RequestObserver;

import java.util.ArrayList;
import java.util.List;

public class AbsFragment extends Fragment implements View.OnClickListener,
        RequestObserver
{
    private List< String > mRequestIds;
    /**
     * Created when the fragment is constructed, so it uses that thread's Looper. Posted Runnables
     * run there whichever thread calls postRunnable.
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

    private void cancelRequest()
    {
        if ( mRequestIds != null )
        {
            ApiHelper.setHeaderList( mRequestIds );
            mRequestIds.clear();
        }
    }

    @Override
    public void onClick( View v )
    {
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        // The inflater argument is replaced by one built from the host activity. The container and
        // saved state are passed through unchanged.
        View contentView = onInflateView( LayoutInflater.from( getActivity() ), container,
                savedInstanceState );
        onInitView( contentView );
        return contentView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        cancelRequest();
    }

    /**
     * Returning null, as this default does, gives a fragment with no view, and onInitView then
     * receives null.
     */
    protected View onInflateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        return null;
    }

    protected void onInitView( View contentView )
    {
    }

    @Override
    public void onNewRequest( String requestId )
    {
        addRequest( requestId );
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    public void postRunnable( Runnable runnable )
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
     * Ids with no matching child are skipped without error.
     */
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
        // Uses the host activity as the launching context, so it relies on the fragment being
        // attached while getActivity() returns non-null.
        ActivityLauncher.launch( getActivity(), cls, args );
    }
}
