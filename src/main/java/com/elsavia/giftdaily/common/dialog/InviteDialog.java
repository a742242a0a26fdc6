/*
 * Three-choice dialog with gift, game and tool buttons plus an optional title and message. title
 * and content are stored before show(), and onInitView reveals each text view only for a non-empty
 * string. Otherwise that view keeps the visibility the layout gives it. Every button dismisses by
 * default, and each setter swaps that default for the caller's listener.
 */
package com.elsavia.giftdaily.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsDialog;

public class InviteDialog extends AbsDialog {

    /**
     * Read only in onInitView; changing them after that has no effect on the views.
     */
    private String title;
    private String content;

    public InviteDialog(Context context, String title, String content) {
        super(context);
        this.title = title;
        this.content = content;
        show();
    }

    private TextView giftButton;
    private TextView gameButton;
    private TextView toolButton;

    /**
     * Replaces the default dismiss, so the caller's listener must dismiss itself if needed;
     * giftButton is null until onInitView has run.
     */
    public void setGiftListener(View.OnClickListener listener) {
        giftButton.setOnClickListener(listener);
    }

    public void setGameListener(View.OnClickListener listener) {
        gameButton.setOnClickListener(listener);
    }

    public void setToolListener(View.OnClickListener listener) {
        toolButton.setOnClickListener(listener);
    }

    @Override
    protected View onInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_invite, null);
    }

    @Override
    protected void onInitView(View view) {
        super.onInitView(view);
        TextView titleView = (TextView) view.findViewById(R.id.title_dialog);
        TextView contentView = (TextView) view.findViewById(R.id.content);
        // Unlike ConfirmDialog, an empty title does not hide any title row here; the title view
        // simply stays as the layout defines it.
        if (!StringUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        if (!StringUtils.isEmpty(content)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        }

        giftButton = (TextView) view.findViewById(R.id.gift);
        gameButton = (TextView) view.findViewById(R.id.game);
        toolButton = (TextView) view.findViewById(R.id.tool);

        // All three defaults only close the dialog; the set*Listener methods overwrite them one by
        // one.
        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        gameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        toolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
