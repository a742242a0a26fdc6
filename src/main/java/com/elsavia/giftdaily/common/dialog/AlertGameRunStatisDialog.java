/*
 * Shows a one-button prompt with a fixed title and message asking the user to turn on usage access
 * so play time can be recorded for each game. onInitView fills in the texts and wires the button.
 * Tapping the button opens the system usage-access settings through GameRunStatisticsService and
 * then dismisses, so the dialog never stays open after the user acts.
 */
package com.elsavia.giftdaily.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAutoDialog;
import com.elsavia.giftdaily.common.GameRunStatisticsService;

public class AlertGameRunStatisDialog extends AbsAutoDialog {

    private TextView yesButton;

    public AlertGameRunStatisDialog(Context context) {
        super(context);
        // Showing is the constructor's last step, so creating the object is enough to display it.
        show();
    }

    @Override
    protected View onInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_game_run_statis, null);
    }

    @Override
    protected void onInitView(View view) {
        super.onInitView(view);
        ((TextView) view.findViewById(R.id.title_dialog)).setText("开启游戏时长记录");
        ((TextView) view.findViewById(R.id.content_dialog)).setText("开启后将为你记录每款游戏的游戏时长，你只需要在系统【有权查看使用情况的应用】设置里开启即可。");

        yesButton = (TextView) view.findViewById(R.id.yes);
        yesButton.setText(getContext().getString(R.string.auto_install_know));
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Settings are opened before dismiss, so the prompt closes as the settings screen
                // comes up.
                GameRunStatisticsService.showUsageAccessSettings(getContext());
                dismiss();
            }
        });

    }
}
