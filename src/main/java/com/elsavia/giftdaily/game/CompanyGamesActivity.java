/*
 * A screen that lists one company's games under a header that shows the company's name and icon.
 * start puts the company id into the intent as a string. onCreate sets the layout, sizes the
 * status bar spacer, and then calls initView, which reads the id back, builds the list with
 * CompanyHeader as its header and a GameLabelAdapter for that id, and requests the company info.
 * The info callback fills the title and the header's icon view, so initView must find those views
 * before the request is sent.
 */
package com.elsavia.giftdaily.game;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityLauncher;
import cn.bd.aide.lib.util.ScreenUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsDownLoadFragmentActivity;
import com.elsavia.giftdaily.abs.DragListviewController;
import com.elsavia.giftdaily.game.action.CompanyAction;
import com.elsavia.giftdaily.game.adapter.GameLabelAdapter;
import com.elsavia.giftdaily.game.response.CompanyInfoBaseResponse;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.utils.ImageUrlUtils;
import com.elsavia.giftdaily.view.RRImageView;

public class CompanyGamesActivity extends AbsDownLoadFragmentActivity {

    private TextView titleView;
    private RRImageView iconView;
    private ViewGroup container;
    private DragListviewController listController;
    private GameLabelAdapter adapter;
    private long companyId;

    /**
     * The id travels as a string extra under company_id, so 42 becomes "42", and initView parses
     * it back with Long.parseLong.
     */
    public static void start(Context context, long companyId) {
        ActivityLauncher.launch(context, CompanyGamesActivity.class, new Pair<>("company_id", String.valueOf(companyId)));
    }

    /**
     * Sends a CompanyAction request through ApiHelper and hands the returned request to
     * onNewRequest. On success the company name goes to the title, and when cover is non-empty a
     * quarter-width image URL built from it goes to the header icon.
     */
    private void loadCompanyInfo() {
        onNewRequest(ApiHelper.request(this, CompanyAction.newInstance(companyId), new ResponseCallback<CompanyInfoBaseResponse>(){
            @Override
            public void onSuccess(CompanyInfoBaseResponse companyInfoBaseResponse, ServerResponse serverResponse) {
                // Any exception while reading the response, such as a missing company_info, is
                // only printed, and the title and icon keep their earlier content.
                try{
                    titleView.setText(companyInfoBaseResponse.company_info.name);
                    if(!TextUtils.isEmpty(companyInfoBaseResponse.company_info.cover)){
                        iconView.setImageUrl(ImageUrlUtils.getQuarterWidthImageUrl(CompanyGamesActivity.this, companyInfoBaseResponse.company_info.cover));
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }));
    }

    private void initStatusBar(){
        View statusBar = findViewById(R.id.status_bar);
        // On API 19 and above the spacer takes the status bar's height; below that it is hidden.
        if(Build.VERSION.SDK_INT >= 19){
            ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
            layoutParams.height = ScreenUtils.getStatusBarHeight(this);
            statusBar.setLayoutParams(layoutParams);
        }else{
            statusBar.setVisibility(View.GONE);
        }
    }

    protected void initView() {
        // Long.parseLong throws NumberFormatException when the extra is absent or not a number, so
        // the screen relies on being opened through start.
        companyId = Long.parseLong(getIntent().getStringExtra("company_id"));

        titleView = (TextView) findViewById(R.id.head_title);

        CompanyHeader companyHeader = new CompanyHeader(this);
        iconView = (RRImageView) companyHeader.findViewById(R.id.icon);

        container = (ViewGroup) findViewById(R.id.container);
        listController = new DragListviewController(this);
        listController.addHeadView(companyHeader);
        // The adapter reports its requests back to this activity through
        // setNewRequestHandleCallback, the same path that loadCompanyInfo uses.
        adapter = new GameLabelAdapter(this, companyId);
        adapter.setNewRequestHandleCallback(this);
        listController.setLoadAdapter(adapter);
        listController.setViewGroup(container);

        loadCompanyInfo();
        setClickable(this, R.id.head_back_btn);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_company);
        initStatusBar();
        initView();
    }
}
