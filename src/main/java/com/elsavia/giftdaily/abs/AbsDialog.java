/*
 * Dialog base that uses a transparent style unless a theme is given. In onCreate it gets a content
 * view from the subclass via onInflateView, lets onInitView set it up, and then installs it with
 * setContentView. onInitView therefore sees the view before it is attached. setClickable routes
 * the listed children's clicks to onClick.
 */
package com.elsavia.giftdaily.abs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.elsavia.giftdaily.R;

public abstract class AbsDialog extends Dialog implements View.OnClickListener
{
    protected Context mContext;

    public AbsDialog( Context context )
    {
        super( context, R.style.transparent_dialog_style );
        this.mContext = context;
    }

    public AbsDialog( Context context, int theme )
    {
        super( context, theme );
        this.mContext = context;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Dialog.onBackPressed cancels only when the dialog is cancelable, so the dismiss makes
        // back close it in every case.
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
        // The inflater is built from the constructor's context rather than the dialog's own themed
        // context.
        View contentView = onInflateView( LayoutInflater.from( mContext ) );
        onInitView( contentView );
        setContentView( contentView );
    }

    protected abstract View onInflateView( LayoutInflater factory );

    protected void onInitView( View contentView )
    {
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

    @Override
    public void show()
    {
        super.show();
    }
}
