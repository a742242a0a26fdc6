/*
 * Full-screen image gallery: start puts a list of URLs and a start index into the Intent, and
 * initView builds a ViewPager of zoomable pages over them. The title shows the current page number
 * and the total.
 */
package com.elsavia.giftdaily.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bd.aide.lib.util.ScreenUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsActivity;

import java.util.ArrayList;
import java.util.List;

public class ImageViewerActivity extends AbsActivity {

    private TextView titleView;
    private ViewPager viewPager;

    private List<String> imageUrls;

    /**
     * From KitKat on, sizes the placeholder status_bar view to the real status bar height; on
     * older versions it hides the view.
     */
    private void setupStatusBar() {
        View statusBar = findViewById(R.id.status_bar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams lps = statusBar.getLayoutParams();
            lps.height = ScreenUtils.getStatusBarHeight(this);
            statusBar.setLayoutParams(lps);
        } else {
            statusBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a 1-based counter; for example, position 2 of 5 URLs gives "3" + the slash string +
     * "5".
     */
    private void updateTitle(int position) {
        titleView.setText((position + 1) + getString(R.string.slash) + imageUrls.size());
    }

    /**
     * 启动页面展示图片
     */
    public static void start(Context context, ArrayList<String> imageUrls) {
        start(context, imageUrls, 0);
    }

    /**
     * 启动页面展示图片
     */
    public static void start(Context context, ArrayList<String> imageUrls, int position) {
        // Rejects any index outside 0 to size-1, so an empty list always throws; a null list
        // throws a NullPointerException instead.
        if (position < 0 || position >= imageUrls.size()) {
            throw new IllegalArgumentException("position must > 0 and < urls.size().");
        }
        Intent intent = new Intent(context, ImageViewerActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("urls", imageUrls);
        context.startActivity(intent);

        // The slide-in animation can only be set when the caller is an Activity.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    @Override
    protected final void initView() {
        setContentView(R.layout.activity_image_viewer);

        setupStatusBar();

        titleView = (TextView) findViewById(R.id.head_title);
        viewPager = (ViewPager) findViewById(R.id.image_view_pager);

        Intent intent = getIntent();

        // The list arrives as the Serializable ArrayList that start put in.
        imageUrls = (ArrayList<String>) intent.getSerializableExtra("urls");
        int position = intent.getIntExtra("position", 0);
        String defaultImage = intent.getStringExtra("default_image");

        // With no URLs the pager stays empty, and only the back button is wired.
        if (imageUrls != null && imageUrls.size() > 0) {
            ImageViewerAdapter adapter = new ImageViewerAdapter(this, imageUrls);
            viewPager.setAdapter(adapter);

            // A default_image extra replaces the position with that URL's index in the list.
            if (!TextUtils.isEmpty(defaultImage)) {
                position = imageUrls.indexOf(defaultImage);
            }

            viewPager.setCurrentItem(position, true);
            viewPager.setCurrentItem(position, true);

            updateTitle(position);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    updateTitle(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        setClickable(this, R.id.head_back_btn);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.head_back_btn:
                finish();
                break;
        }
    }
}
