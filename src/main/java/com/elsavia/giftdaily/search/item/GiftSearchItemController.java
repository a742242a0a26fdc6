/*
 * Renders one gift search result row and handles its two actions. Tapping the row opens the gift
 * detail screen by fid. Tapping the share button fetches share content from the server and shows
 * it in a share popup. inflate must run before bind or unbind on the same instance, because it
 * stores the row's child views in fields that bindGift and unbind use. Sharing needs a login: a
 * logged-out user must log in successfully before the share starts. The progress tip and the share
 * popup are created on first use and reused for later shares.
 */
package com.elsavia.giftdaily.search.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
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
import com.elsavia.giftdaily.gift.GiftDetailActivity;
import com.elsavia.giftdaily.gift.text.GiftTextBuilder;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.search.action.GetShareContentByTypeAction;
import com.elsavia.giftdaily.search.adapter.InviteShareGiftAdapter;
import com.elsavia.giftdaily.search.response.GetShareContentResponse;
import com.elsavia.giftdaily.search.response.SearchGiftResponse;
import com.elsavia.giftdaily.view.ProgressTip;

public class GiftSearchItemController implements ListItemController
{

    private TextView titleView;
    private TextView worthView;
    private TextView shareButton;
    private View topMarginView;

    private InviteShareGiftAdapter adapter;
    private ProgressTip progressTip;
    private SharePopupWindow sharePopup;

    public GiftSearchItemController(InviteShareGiftAdapter adapter) {

        this.adapter = adapter;
    }

    /**
     * Shows a progress tip, then requests share content with type 1, the gift fid and the gift
     * name. The tip is dismissed on both success and error, so it does not stay on screen after
     * the reply. On success the popup is built from the context of the first share and reused
     * afterward.
     */
    private void shareGift(final Context context, final SearchGiftResponse response) {

        if (progressTip == null) {
            progressTip = new ProgressTip(context);
        }

        progressTip.show();
        ApiHelper.request(context,
                GetShareContentByTypeAction.newInstance(1, response.fid, response.name),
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
                        // Prefers the server's own error text. If the parsed response is null or
                        // its error is empty, the message of the error code is shown instead.
                        if (shareResponse != null && !StringUtils.isEmpty(shareResponse.error)) {
                            ToastUtils.show(context, shareResponse.error);
                        } else {
                            ToastUtils.show(context, errorCode.message);
                        }
                    }
                }
        );
    }

    /**
     * Click handler for the share button. It keeps the row's context and gift so the share can
     * still run later, after a login round trip.
     */
    public class GiftShareClickListener implements View.OnClickListener {

        private Context context;
        private SearchGiftResponse response;
        public GiftShareClickListener(Context context, SearchGiftResponse response) {
            this.context = context;
            this.response = response;
        }

        @Override
        public void onClick(View v) {

            // A logged-out user is sent to the login screen first. Cancelling it does nothing, so
            // no share request is sent.
            if (!AccountManager.getInstance().isLoggedIn()) {
                AccountManager.getInstance().createLoginLauncher().launch(context, new AccountLoginLauncher.ResultCallback() {
                    @Override
                    public void onSuccess(AccountToken token) {

                        shareGift(context, response);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            } else {

                shareGift(context, response);
            }

        }
    }


    public void bindGift(final Context context, final SearchGiftResponse response, View convertView){

        // Only the row whose position is 1 shows the top margin: position 1 makes it VISIBLE,
        // while position 0 or 2 makes it GONE.
        topMarginView.setVisibility(response.position == 1 ? View.VISIBLE : View.GONE);
        titleView.setText(response.name);
        GiftTextBuilder.setPriceText(context, worthView, response.wg_ext1, response.wg_ext3);

        //礼包详情
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GiftDetailActivity.start(context, response.fid);
            }
        });
        shareButton.setOnClickListener(new GiftShareClickListener(context, response));
    }

    @Override
    public void bind(Context context, Object item, View view) {

        bindGift(context, (SearchGiftResponse) item, view);
    }

    @Override
    public View inflate(Context context) {

        // Inflates without a parent and keeps the child views in fields, so the fields always
        // refer to the views of the latest inflate call.
        View view = LayoutInflater.from(context).inflate(R.layout.invite_search_gift__item_layout, null);
        titleView = (TextView) view.findViewById(R.id.gift_title);
        worthView = (TextView) view.findViewById(R.id.gift_worth);
        shareButton = (TextView) view.findViewById(R.id.share);
        topMarginView = view.findViewById(R.id.top_margin);
        return view;
    }

    @Override
    public void unbind(Context context, View view) {

        // Clears both listeners set in bindGift, so the view no longer holds the old gift and
        // context.
        view.setOnClickListener(null);
        shareButton.setOnClickListener(null);
    }

}
