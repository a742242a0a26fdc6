/*
 * Renders one tool search result: a game header with icon, name, score and a count line, plus up
 * to five tool rows, each with a share button. Tapping the header opens the game detail screen by
 * game id. Tapping a share button checks the login, then fetches share content of type 3 for the
 * game and shows it in a share popup. inflate stores the child views in fields, so it must run
 * before bind or unbind on the same instance. The progress tip and the share popup are created on
 * first use and reused.
 */
package com.elsavia.giftdaily.search.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.account.AccountLoginLauncher;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.account.AccountToken;
import com.elsavia.giftdaily.common.share.SharePopupWindow;
import com.elsavia.giftdaily.forum.CommentHelper;
import com.elsavia.giftdaily.game.GameDetailActivity;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.search.action.GetShareContentByTypeAction;
import com.elsavia.giftdaily.search.response.GetShareContentResponse;
import com.elsavia.giftdaily.search.response.ToolResponse;
import com.elsavia.giftdaily.utils.FileSizeFormatter;
import com.elsavia.giftdaily.view.FadeTextView;
import com.elsavia.giftdaily.view.ProgressTip;
import com.elsavia.giftdaily.view.RRImageView;

public class ToolSearchItemController implements ListItemController {

    private RRImageView gameIcon;
    private TextView gameName;
    private TextView gameInfo;
    private TextView gameScore;
    private View gameLayout;
    private View topMarginView;
    private ViewGroup toolContainer;
    private SharePopupWindow sharePopup;
    private ProgressTip progressTip;


    /**
     * Shows the progress tip, then asks the server for share content with type 3, the game id and
     * the game title. The tip is dismissed on both success and error.
     */
    private void shareTool(final Context context, final ToolResponse response) {

        if (progressTip == null) {
            progressTip = new ProgressTip(context);
        }
        progressTip.show();
        ApiHelper.request(context,
                GetShareContentByTypeAction.newInstance(3, response.game_id, response.title),
                new ResponseCallback<GetShareContentResponse>() {
                    @Override
                    public void onSuccess(GetShareContentResponse shareResponse, ServerResponse response) {

                        progressTip.dismiss();
                        if (sharePopup == null) {
                            sharePopup = new SharePopupWindow(context);
                        }
                        sharePopup.share(shareResponse.title, shareResponse.url, shareResponse.description);
                    }

                    @Override
                    public void onError(GetShareContentResponse shareResponse, ServerResponse serverResponse, ErrorCode errorCode) {

                        super.onError(shareResponse, serverResponse, errorCode);
                        progressTip.dismiss();
                        // Server error text is shown when present. A null response or an empty
                        // error string falls back to the error code's message.
                        if (shareResponse != null && !StringUtils.isEmpty(shareResponse.error)) {
                            ToastUtils.show(context, shareResponse.error);
                        } else {
                            ToastUtils.show(context, errorCode.message);
                        }
                    }
                }
        );
    }


    public void bindTool(final Context context, final ToolResponse response, View view){

        gameScore.setText(String.valueOf(response.hot_score));
        gameIcon.displayImageWithListener(response.cover, R.drawable.ico_loading, R.drawable.ico_loading, null);
        gameName.setText(response.title);
        // When isYY is true, the line uses the first label with subscribe_num; otherwise it uses
        // the second label with down_num, each formatted by formatCountCapped. The size part is
        // appended only when android_down exists and its size is above zero, so a size of 0 gives
        // just the label and count.
        gameInfo.setText((response.isYY() ? "预约 " : "下载 ") +
                        CommentHelper.formatCountCapped((response.isYY() ? response.subscribe_num : response.down_num)) +
                        (response.android_down != null && response.android_down.size > 0 ?
                                " | 大小 " + FileSizeFormatter.formatSize(response.android_down.size) : "")
        );

        // Clears the tool rows from the previous bind first. Without this, a reused row would show
        // the old tools plus the new ones.
        toolContainer.removeAllViews();
        // Shows at most five tools: a list of 7 gives rows for indices 0 to 4, while a list of 3
        // shows all three. mToolList must not be null.
        for (int i = 0; i < response.mToolList.size() && i < 5; i++) {
            View toolView = LayoutInflater.from(context).inflate(R.layout.include_search_tool_layout, null);
            FadeTextView toolName = (FadeTextView) toolView.findViewById(R.id.tool_name);
            TextView share = (TextView) toolView.findViewById(R.id.share);
            final String title = response.mToolList.get(i).title;
            final String url = response.mToolList.get(i).url;
            final String description = response.mToolList.get(i).description;

            toolName.setText(title);
            // The listener gets the whole response rather than the single tool, so every share
            // button in this row sends the same type 3 request for the game.
            share.setOnClickListener(new ToolClickListener(context, response));
            toolContainer.addView(toolView);
        }

        gameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameDetailActivity.start(context, response.game_id);
            }
        });
    }

    /**
     * Share click handler that keeps the context and the tool response, so sharing can resume
     * after a login.
     */
    public class ToolClickListener implements View.OnClickListener {

        private Context context;
        private ToolResponse response;

        public ToolClickListener(Context context, ToolResponse response) {
            this.context = context;
            this.response = response;
        }

        @Override
        public void onClick(View v) {

            // Without a login, the share runs only from the login success callback. Cancelling the
            // login shows nothing.
            if (!AccountManager.getInstance().isLoggedIn()) {
                AccountManager.getInstance().createLoginLauncher().launch(context, new AccountLoginLauncher.ResultCallback() {
                    @Override
                    public void onSuccess(AccountToken token) {

                        shareTool(context, response);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            } else {

                shareTool(context, response);
            }
        }
    }

    @Override
    public void bind(Context context, Object item, View view) {
        bindTool(context, (ToolResponse) item, view);
    }

    @Override
    public View inflate(Context context) {
        // Inflates with no parent and attachToRoot false, then caches the child views in fields
        // for bindTool.
        View convertView = LayoutInflater.from(context).inflate(R.layout.adapter_search_tool_layout, null, false);
        gameIcon = (RRImageView) convertView.findViewById(R.id.game_icon);
        gameName = (TextView) convertView.findViewById(R.id.game_name);
        gameInfo = (TextView) convertView.findViewById(R.id.game_info);
        gameScore = (TextView) convertView.findViewById(R.id.game_score);
        topMarginView = convertView.findViewById(R.id.top_margin);
        gameLayout = convertView.findViewById(R.id.game_layout);
        toolContainer = (ViewGroup) convertView.findViewById(R.id.tool_container);
        return convertView;
    }

    @Override
    public void unbind(Context context, View view) {

        // Resets the icon to the loading drawable and drops the header listener. The tool rows and
        // their share listeners stay until the next bindTool removes them.
        gameIcon.setImageResource(R.drawable.ico_loading);
        gameLayout.setOnClickListener(null);
    }

}
