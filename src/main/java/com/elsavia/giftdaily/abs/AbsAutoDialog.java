/*
 * Dialog base that uses a transparent style by default and, once shown, sizes its window to the
 * screen width minus a frame margin dimension, with wrap-content height. Content comes from the
 * subclass through onInflateView. setClickable points the given child views at this dialog's
 * onClick.
 */
package com.elsavia.giftdaily.abs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.bd.aide.lib.util.ScreenUtils;

import com.elsavia.giftdaily.R;

public abstract class AbsAutoDialog extends AbsDialog implements View.OnClickListener
{
    protected Context mContext;

    public AbsAutoDialog( Context context )
    {
        super( context, R.style.transparent_dialog_style );
        this.mContext = context;
    }

    public AbsAutoDialog( Context context, int theme )
    {
        super( context, theme );
        this.mContext = context;
    }

    @Override
    public void onBackPressed()
    {
        // Dialog.onBackPressed only cancels when the dialog is cancelable, so the extra dismiss
        // closes it either way.
        super.onBackPressed();
        dismiss();
    }

    @Override
    public void onClick( View v )
    {
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
    }

    @Override
    protected abstract View onInflateView( LayoutInflater factory );

    @Override
    protected void onInitView( View contentView )
    {
    }

    @Override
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

    @Override
    public void show()
    {
        // Attributes are changed after super.show() so they apply to the window that show has just
        // set up. Example: a screen 1080 pixels wide and a dimension of 60 pixels give a width of
        // 1020, truncated to an int.
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ( int )( ScreenUtils.getScreenWidth( mContext ) - mContext.getResources().getDimension(
                R.dimen.dialog_frame_interval_width ) );
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes( lp );
    }
}
