/*
 * Shows a recommendation card as a bottom-animated dialog and routes a tap on the card to a task
 * screen or to a game download. The expected entry point is loadRecommend: it shows a progress
 * tip, fetches the recommendation, and on success hands the response to bindRecommend.
 * bindRecommend fills the cached child views, wraps this layout in a dialog and wires the tap
 * handlers. A type 204 tap goes through showGameDetail, which fetches the game's details and
 * starts its download. The child views are inflated once by initViews, which every constructor
 * calls, so the fields are set before any binding.
 */
package com.elsavia.giftdaily.task.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.downloader.DownloadTaskManager;
import com.elsavia.giftdaily.downloader.item.DownloadItem;
import com.elsavia.giftdaily.game.action.GameStatusAction;
import com.elsavia.giftdaily.game.response.GameDetailResponse;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.task.TaskDetailActivity;
import com.elsavia.giftdaily.task.action.TadayRecomAction;
import com.elsavia.giftdaily.task.response.TadayRecomResponse;
import com.elsavia.giftdaily.utils.ImageUrlUtils;
import com.elsavia.giftdaily.view.ProgressTip;
import com.elsavia.giftdaily.view.RRImageView;
import com.elsavia.giftdaily.view.RScaleSmartImageView;
import com.elsavia.giftdaily.view.dialog.CustomDialog;

/**
 * A FrameLayout that inflates its own content and serves as the content view of the dialog it
 * creates.
 */
public class TadayRecommendLayout extends FrameLayout implements View.OnClickListener {

    View rootView;
    View llView;
    RRImageView gameIcon;
    TextView gameTitle1;
    TextView gameTitle2;
    TextView gameTitle3;
    RScaleSmartImageView adImage;
    TextView immediatelyButton;
    View closeButton;

    public TadayRecommendLayout(Context context) {
        super(context);

        initViews();
    }

    public TadayRecommendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public TadayRecommendLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    /**
     * Inflates the layout with this view as parent, so the children are attached here, then caches
     * them for bindRecommend.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.dialog_taday_recommend_layout, this);

        rootView = findViewById(R.id.root_view);
        llView = findViewById(R.id.ll_view);
        gameIcon = (RRImageView) findViewById(R.id.iv_game_icon);
        gameTitle1 = (TextView) findViewById(R.id.tv_game_title1);
        gameTitle2 = (TextView) findViewById(R.id.tv_game_title2);
        gameTitle3 = (TextView) findViewById(R.id.tv_game_title3);
        adImage = (RScaleSmartImageView) findViewById(R.id.rs_img);
        immediatelyButton = (TextView) findViewById(R.id.tv_immediately);
        closeButton = findViewById(R.id.iv_close);
        immediatelyButton.setOnClickListener(this);
    }

    /**
     * Only the success callback is overridden, so a failed request starts no download and shows
     * nothing.
     */
    public void showGameDetail(final int gameId) {
        ApiHelper.request(getContext(), GameStatusAction.newInstance(gameId), new ResponseCallback<GameDetailResponse>() {
            @Override
            public void onSuccess(GameDetailResponse response, ServerResponse serverResponse) {
                DownloadTaskManager.startDownload(getContext(), DownloadItem.fromGameDetail(response));
            }
        });
    }

    /**
     * Must run on a laid-out instance, because it shows this view inside a new dialog each time it
     * is called.
     */
    public void bindRecommend(final TadayRecomResponse response){
        gameIcon.displayImageWithListener(ImageUrlUtils.getQuarterWidthImageUrl(getContext(), response.icon), R.drawable.ico_loading, R.drawable.ico_loading, null);
        gameTitle1.setText(response.title1);
        gameTitle2.setText(response.title2);
        gameTitle3.setText(response.title3);
        adImage.setImageUrl(ImageUrlUtils.getCompressedImageUrl(response.adImg));

        // The dialog is created before the listeners are attached, so both click handlers can
        // capture it and close it.
        final CustomDialog dialog = new CustomDialog.DialogUtil(getContext())
                .setWindowAnimations(R.style.WmDialog_BottomTranslateAnimation)
                .setCustomView(this).showCenter();
        // A tap on the outer root view closes the dialog without any action.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        llView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, type 203 with extendId 12 opens task 12's detail screen, and type
                // 204 with extendId 12 fetches game 12 and queues its download; any other type
                // only closes the dialog.
                switch (response.type) {
                    case 203:
                        // 任务
                        TaskDetailActivity.launch(getContext(), response.extendId);
                        break;
                    case 204:
                        showGameDetail(response.extendId);
                        break;
                    default:
                        break;
                }

                // Runs after the switch for every type, so the dialog always closes on a card tap.
                dialog.dismiss();
            }
        });
    }

    /**
     * The progress tip is dismissed on both success and error, but only success binds and shows
     * the dialog.
     */
    public void loadRecommend(final ProgressTip progressTip){
        progressTip.show();
        ApiHelper.request(getContext(), TadayRecomAction.newInstance(), new ResponseCallback<TadayRecomResponse>() {
            @Override
            public void onError(TadayRecomResponse taskDetailResponse, ServerResponse serverResponse, ErrorCode errorCode) {
                // The check keeps the callback from dismissing a tip that is already closed.
                if (progressTip.isShowing()) {
                    progressTip.dismiss();
                }
            }

            @Override
            public void onSuccess(TadayRecomResponse response, ServerResponse serverResponse) {
                if (progressTip.isShowing()) {
                    progressTip.dismiss();
                }
                // Binding after the dismiss means the tip is gone before the dialog appears.
                bindRecommend(response);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
