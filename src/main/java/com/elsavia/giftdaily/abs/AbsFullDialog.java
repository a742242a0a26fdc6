/*
 * Widens an AbsDialog's window to the full screen width each time it is shown, leaving everything
 * else to AbsDialog.
 */
package com.elsavia.giftdaily.abs;

import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * An AbsDialog as wide as the screen, its height wrapping the content.
 */
public abstract class AbsFullDialog extends AbsDialog
{
    public AbsFullDialog( Context context )
    {
        super( context );
    }

    @Override
    public void show()
    {
        super.show();
        // The window exists only once shown, so the size is set after super.show().
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Set on every show, so a size change made elsewhere between shows is overwritten.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes( lp );
    }
}
