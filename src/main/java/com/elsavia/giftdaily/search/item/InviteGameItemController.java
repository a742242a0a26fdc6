/*
 * Binds one game row in the search results and, in invite mode, adds a share button that fetches
 * share content from the server. The constructor flag picks the mode: with invite true the share
 * view shows and the enter arrow hides, and otherwise the reverse. Tapping share runs
 * LoginClickListener, which sends a logged-out user through the login launcher and then calls
 * fetchShareContent. That request shows a ProgressTip and, on success, opens a SharePopupWindow
 * with the returned title, URL and description.
 */
package com.elsavia.giftdaily.search.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.account.AccountLoginLauncher;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.account.AccountToken;
import com.elsavia.giftdaily.common.share.SharePopupWindow;
import com.elsavia.giftdaily.forum.CommentHelper;
import com.elsavia.giftdaily.game.GameDetailActivity;
import com.elsavia.giftdaily.game.response.GameInfoResponse;
import com.elsavia.giftdaily.game.response.GameTagResponse;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.search.action.GetShareContentByTypeAction;
import com.elsavia.giftdaily.search.response.GetShareContentResponse;
import com.elsavia.giftdaily.utils.FileSizeFormatter;
import com.elsavia.giftdaily.view.ProgressTip;
import com.elsavia.giftdaily.view.RRImageView;

public class InviteGameItemController implements ListItemController {
    /**
     * Created on the first share request and reused after that, so it stays tied to the context of
     * that first request.
     */
    private ProgressTip progressTip;
    /**
     * Created the same way as progressTip: built on the first successful share response and reused
     * for later shares.
     */
    private SharePopupWindow sharePopup;

    private RRImageView icon;
    private TextView nameView;
    private TextView infoView;
    private TextView scoreView;
    private TextView shareView;
    private View giftTag;
    private View vpnTag;
    private View googleTag;
    private ImageView languageTag;
    private ImageView enterView;
    private View topMargin;
    /**
     * Fixed at construction; bindInviteGame reads it to choose between the share button and the
     * enter arrow.
     */
    private boolean invite = false;

    public InviteGameItemController(boolean isInvite) {
        invite = isInvite;
    }

    /**
     * An inner class, so each instance reaches the enclosing controller's fetchShareContent and
     * its shared progress and popup objects.
     */
    public class LoginClickListener implements View.OnClickListener {
        private Context context;
        private GameInfoResponse gameInfo;

        public LoginClickListener(Context context, GameInfoResponse gameInfo) {
            this.context = context;
            this.gameInfo = gameInfo;
        }

        @Override
        public void onClick(View v) {
            // A logged-out user is sent to login first. The share request runs only from
            // onSuccess, and cancelling the login drops the tap with nothing shown.
            if (!AccountManager.getInstance().isLoggedIn()) {
                AccountManager.getInstance()
                        .createLoginLauncher()
                        .launch(context, new AccountLoginLauncher.ResultCallback() {
                            @Override
                            public void onCancel() {
                                // ignore
                            }

                            @Override
                            public void onSuccess(AccountToken account) {
                                fetchShareContent(context, gameInfo);
                            }
                        });
            } else {
                fetchShareContent(context, gameInfo);
            }
        }
    }

    private void fetchShareContent(final Context context, GameInfoResponse gameInfoResponse) {
        // The progress indicator is shown before the request and dismissed in both the success and
        // the error callback.
        if (progressTip == null) {
            progressTip = new ProgressTip(context);
        }

        progressTip.show();
        // The share content is requested through GetShareContentByTypeAction with type 2, the
        // game's game_id and its title.
        ApiHelper.request(context,
                GetShareContentByTypeAction.newInstance(2, gameInfoResponse.game_id, gameInfoResponse.title),
                new ResponseCallback<GetShareContentResponse>() {
                    @Override
                    public void onSuccess(GetShareContentResponse model, ServerResponse response) {
                        progressTip.dismiss();
                        if (sharePopup == null) {
                            sharePopup = new SharePopupWindow(context);
                        }

                        sharePopup.share(model.title, model.url, model.description);
                    }

                    @Override
                    public void onError(GetShareContentResponse model, ServerResponse response, ErrorCode errorCode) {
                        super.onError(model, response, errorCode);
                        progressTip.dismiss();
                        // The toast prefers the server's own error text: a null model or an empty
                        // model.error falls back to the ErrorCode message.
                        if (null == model || StringUtils.isEmpty(model.error)) {
                            ToastUtils.show(context, errorCode.message);
                        } else {
                            ToastUtils.show(context, model.error);
                        }
                    }
                });
    }

    public void bindInviteGame(final Context context, final GameInfoResponse game, View convertView) {
        // Only the item with position 1 gets the top spacing.
        topMargin.setVisibility(game.position == 1 ? View.VISIBLE : View.GONE);

        scoreView.setText(game.comment_score);

        icon.displayImageWithListener(game.icon, R.drawable.ico_loading, R.drawable.ico_loading, null);
        nameView.setText(game.title);

        // isYY is tested before isH5Game, so a game matching both gets the first prefix. The count
        // shown is subscribe_num for isYY games and down_num for all others.
        String tip = "";
        if (game.isYY()) {
            tip = "预约 ";
        } else if (game.isH5Game()) {
            tip = "热度";
        } else {
            tip = "下载 ";
        }
        // The size suffix is added only when android_down exists and its file_size is above zero;
        // FileSizeFormatter turns that value into display text.
        infoView.setText(tip + CommentHelper.formatCountCapped(game.isYY() ? game.subscribe_num : game.down_num)
                + (game.android_down != null && game.android_down.file_size > 0
                ? " | 大小 " + FileSizeFormatter.formatSize(game.android_down.file_size) : ""));


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GameDetailActivity.start(context, game.game_id);
            }
        });

        // Each badge is set again on every bind, so binding these views to another game keeps
        // nothing from the previous one. Environment tag keys turn on the vpn or google badge, and
        // a list holding both keys shows both.
        giftTag.setVisibility(game.gift_id > 0 ? View.VISIBLE : View.GONE);
        vpnTag.setVisibility(View.GONE);
        googleTag.setVisibility(View.GONE);
        if (game.environment != null) {
            for (GameTagResponse item : game.environment) {
                if ("101611001".equals(item.tag_key)) {
                    vpnTag.setVisibility(View.VISIBLE);
                } else if ("101611002".equals(item.tag_key)) {
                    googleTag.setVisibility(View.VISIBLE);
                }
            }
        }

        // In invite mode, each bind attaches a new LoginClickListener holding this game, so
        // tapping share always acts on the game currently bound to the row.
        if(invite) {
            shareView.setVisibility(View.VISIBLE);
            enterView.setVisibility(View.GONE);
            shareView.setOnClickListener(new LoginClickListener(context, game));
        } else{
            shareView.setVisibility(View.GONE);
            enterView.setVisibility(View.VISIBLE);
        }

        // The badge is visible by default, then hidden for a null language or for a tag_key
        // outside the five matched keys. The first two keys use the same drawable.
        languageTag.setVisibility(View.VISIBLE);
        if (game.language == null) {
            languageTag.setVisibility(View.GONE);
        } else if ("101351001".equals(game.language.tag_key)) {
            languageTag.setImageResource(R.drawable.ico_languagech);
        } else if ("101351002".equals(game.language.tag_key)) {
            languageTag.setImageResource(R.drawable.ico_languagech);
        } else if ("101351003".equals(game.language.tag_key)) {
            languageTag.setImageResource(R.drawable.ico_languageen);
        } else if ("101351004".equals(game.language.tag_key)) {
            languageTag.setImageResource(R.drawable.ico_languagejp);
        } else if ("101351005".equals(game.language.tag_key)) {
            languageTag.setImageResource(R.drawable.ico_languagekr);
        } else {
            languageTag.setVisibility(View.GONE);
        }
    }

    @Override
    public void bind(Context context, Object item, View convertView) {
        GameInfoResponse resp = (GameInfoResponse) item;
        bindInviteGame(context, resp, convertView);
    }

    @Override
    public View inflate(Context context) {
        // Uses the invite layout, which must contain the share and enter views looked up below,
        // because bindInviteGame calls methods on both.
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_invite_search_game_info_layout, null, false);
        icon = (RRImageView) itemView.findViewById(R.id.game_icon);
        nameView = (TextView) itemView.findViewById(R.id.game_name);
        infoView = (TextView) itemView.findViewById(R.id.game_info);
        giftTag = itemView.findViewById(R.id.gift_tag);
        languageTag = (ImageView) itemView.findViewById(R.id.language_tag);
        vpnTag = itemView.findViewById(R.id.vpn_tag);
        googleTag = itemView.findViewById(R.id.google_tag);
        scoreView = (TextView) itemView.findViewById(R.id.game_score);
        topMargin = itemView.findViewById(R.id.top_margin);
        shareView = (TextView) itemView.findViewById(R.id.share);
        enterView = (ImageView) itemView.findViewById(R.id.enter);
        return itemView;
    }

    @Override
    public void unbind(Context context, View convertView) {
        // Resets the icon to the loading drawable so the next bind starts from the placeholder.
        // The click listeners are not cleared here; the next bind replaces them, since invite mode
        // never changes for this controller.
        icon.setImageResource(R.drawable.ico_loading);
    }
}
