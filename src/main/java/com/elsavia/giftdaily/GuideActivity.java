/*
 * Steps through a guide made of three stacked layouts by tapping. A tap on the first layout
 * reveals the second, a tap on the second reveals the third, and a tap on the third closes the
 * activity.
 */
package com.elsavia.giftdaily;

import android.view.View;
import android.widget.LinearLayout;

import com.elsavia.giftdaily.abs.AbsActivity;

public class GuideActivity extends AbsActivity {

    private LinearLayout guideLayout1;
    private LinearLayout guideLayout2;
    private LinearLayout guideLayout3;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_guide_layout);

        guideLayout1 = (LinearLayout) findViewById(R.id.bg_guide_1);
        guideLayout2 = (LinearLayout) findViewById(R.id.bg_guide_2);
        guideLayout3 = (LinearLayout) findViewById(R.id.bg_guide_3);
        // All three layouts send their clicks to this activity's onClick; their starting
        // visibility comes from the layout file.
        setClickable(this,R.id.bg_guide_1,R.id.bg_guide_2,R.id.bg_guide_3);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.bg_guide_1:
                // The swap runs 100 ms later through postRunnable. The next layout is made visible
                // before the current one is hidden, and INVISIBLE keeps the hidden layout's space.
                postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        guideLayout2.setVisibility(View.VISIBLE);
                        guideLayout1.setVisibility(View.INVISIBLE);
                    }
                }, 100L);
                break;
            case R.id.bg_guide_2:
                postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        guideLayout3.setVisibility(View.VISIBLE);
                        guideLayout2.setVisibility(View.INVISIBLE);
                    }
                }, 100L);
                break;
            case R.id.bg_guide_3:
                finish();
                break;
        }
    }
}
