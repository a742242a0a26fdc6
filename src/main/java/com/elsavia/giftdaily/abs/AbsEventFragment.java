/*
 * Fragment base registered with the default EventBus from onCreate until onDestroy.
 */
package com.elsavia.giftdaily.abs;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

/**
 * 在EventBus上注册的Fragment
 */
public class AbsEventFragment extends AbsFragment
{
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        EventBus.getDefault().register( this );
    }

    @Override
    public void onDestroy()
    {
        // Unregistering before super.onDestroy stops event delivery before the base class cancels
        // its requests.
        EventBus.getDefault().unregister( this );
        super.onDestroy();
    }
}
