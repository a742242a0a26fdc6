/*
 * Lets the user edit their mood text and hands the new text back to the caller. onInitView shows
 * the stored mood as a hint and makes the header action button, labelled save, clickable; onClick
 * routes that button to submitMood. submitMood rejects empty input and sends UpdateMoodAction. On
 * success it stores the mood in AccountManager, returns it as the "MOOD" extra with RESULT_OK and
 * finishes, so callers open this screen through start and read the extra in onActivityResult.
 */
package com.elsavia.giftdaily.personal;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;

import cn.bd.aide.lib.util.ActivityLauncher;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.AbsTitleActivity;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.personal.action.UpdateMoodAction;

public class UpdateMoodActivity extends AbsTitleActivity {

    private EditText moodEditText;

    @Override
    protected String titleName() {
        return getString(R.string.user_mood);
    }

    private void submitMood() {
        // Reads only the typed text; the hint with the old mood is not part of it, so an untouched
        // field counts as empty.
        final String mood = moodEditText.getText().toString();
        if (StringUtils.isEmpty(mood)) {
            ToastUtils.show(this, getString(R.string.mood_empty_tip));
            return;
        }
        onNewRequest(ApiHelper.request(this, UpdateMoodAction.newInstance(mood), new ResponseCallback<AbsResponse>() {
            @Override
            public void onSuccess(AbsResponse absResponse, ServerResponse serverResponse) {
                // Stored locally before finishing, so AccountManager.getMood returns the new
                // value, which onInitView shows as the hint next time.
                AccountManager.getInstance().saveMood(mood);
                ToastUtils.show(UpdateMoodActivity.this, getString(R.string.mood_update_success));
                Intent intent = new Intent();
                intent.putExtra("MOOD", mood);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(AbsResponse absResponse, ServerResponse serverResponse, ErrorCode errorCode) {
                if (absResponse != null && !TextUtils.isEmpty(absResponse.error)) {
                    ToastUtils.show(UpdateMoodActivity.this, absResponse.error);
                } else {
                    ToastUtils.show(UpdateMoodActivity.this, getString(R.string.mood_update_failed));
                }
            }
        }));
    }

    @SuppressWarnings("unchecked")
    public static void start(Activity activity, int requestCode) {
        // No extras are needed, so an empty raw Pair array is passed; creating that raw generic
        // array is what the unchecked suppression covers.
        ActivityLauncher.startForResult(activity, UpdateMoodActivity.class, requestCode, new Pair[0]);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.head_action_btn:
                submitMood();
                break;
        }
    }

    @Override
    protected void onInitView(View rootView) {
        isShowActionText(true, getString(R.string.save));
        moodEditText = (EditText) rootView.findViewById(R.id.mood_et);

        // Set as a hint rather than as text, so the old mood is shown but not prefilled, and
        // saving requires typing a new one.
        if (!StringUtils.isEmpty(AccountManager.getInstance().getMood())) {
            moodEditText.setHint(AccountManager.getInstance().getMood());
        }

        setClickable(this, R.id.head_action_btn);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_update_mood_layout;
    }
}
