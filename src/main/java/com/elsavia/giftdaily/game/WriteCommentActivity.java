/*
 * Collects a comment for a topic: at least five characters of text, up to three images, and a
 * support or oppose choice from ScoreView, then posts them with AddCommentAction. Picked images
 * come back under request code 66. Each new path is recorded in uploadedPaths with an empty value,
 * meaning pending, and uploaded through UploadImageTask; its callback swaps in the server's
 * relative path, or drops the image on failure. The progress tip stays up until no pending entries
 * remain, and submitting is refused while any are pending. A successful post sets RESULT_OK and
 * closes the screen.
 */
package com.elsavia.giftdaily.game;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.EditText;

import cn.bd.aide.lib.util.Base64Utils;
import cn.bd.aide.lib.util.BitmapUtils;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsTitleActivity;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.common.WebViewActivity;
import com.elsavia.giftdaily.common.dialog.ConfirmDialog;
import com.elsavia.giftdaily.forum.action.AddCommentAction;
import com.elsavia.giftdaily.forum.action.UploadCommentImageAction;
import com.elsavia.giftdaily.forum.response.ExamResponse;
import com.elsavia.giftdaily.forum.response.ForumTopicInfoResponse;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.task.response.UploadImageResponse;
import com.elsavia.giftdaily.view.ImagesPreviewer;
import com.elsavia.giftdaily.view.ProgressTip;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 写评论
 */
public class WriteCommentActivity extends AbsTitleActivity {

    private ImagesPreviewer imagesPreviewer;

    private EditText commentInput;

    private ScoreView scoreView;

    private ForumTopicInfoResponse topic;

    private String topicId;

    private String gameId;

    /**
     * Maps each local image path to its uploaded relative path; "" marks an upload in flight, and
     * a missing key means the upload never started or failed.
     */
    private HashMap<String, String> uploadedPaths = new HashMap<>();

    private ProgressTip progressTip;

    @Override
    protected int resContentViewId() {
        return R.layout.activity_write_comment_layout;
    }

    @Override
    protected String titleName() {
        return getString(R.string.write_comment);
    }

    @Override
    protected void onInitView(View contentView) {
        progressTip = new ProgressTip(this, getString(R.string.task_uploading_tip));

        imagesPreviewer = (ImagesPreviewer) contentView.findViewById(R.id.image_previewer);
        imagesPreviewer.setMaxSelectCount(3);

        commentInput = (EditText) contentView.findViewById(R.id.comment);

        scoreView = (ScoreView) contentView.findViewById(R.id.score_view);
        // ScoreView.setScore ignores null, so a missing topic extra leaves the score view blank.
        scoreView.setScore(topic);

        isShowActionText(true, getString(R.string.commit_comment));
    }

    @Override
    protected void readIntentData() {
        topic = (ForumTopicInfoResponse) getIntent().getSerializableExtra("topic");
        topicId = getIntent().getStringExtra("id");
        gameId = getIntent().getStringExtra("game");
        // Without a topic id there is nothing to comment on, so the screen closes at once.
        if (StringUtils.isEmpty(topicId)) {
            finish();
        }
    }

    @Override
    protected void onActionButtonClicked() {
        if (validateComment()) {
            // Arguments in order: topic id, game id, comment text, device model, account nickname,
            // joined image paths, and the side chosen in the score view.
            onNewRequest(ApiHelper.request(this,
                    AddCommentAction.newInstance(topicId, gameId, commentInput.getText().toString(), Build.MODEL, AccountManager.getInstance().getAccountToken().nickname, getImagePaths(), scoreView.getEvaluate()),
                    new ResponseCallback<ExamResponse>() {
                        @Override
                        public void onSuccess(ExamResponse getTaskResponse, ServerResponse serverResponse) {
                            ToastUtils.show(WriteCommentActivity.this, R.string.write_comment_succeed);
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onError(final ExamResponse examResponse, ServerResponse serverResponse,
                                              ErrorCode errorCode) {
                            // NEED_EXAM builds a dialog whose OK button dismisses it and opens the
                            // exam URL from the error body in a web view; any other error shows
                            // the body's error text.
                            if (errorCode == ErrorCode.NEED_EXAM) {
                                final ConfirmDialog dialog = new ConfirmDialog(WriteCommentActivity.this,
                                        getString(R.string.behavior_exam), getString(R.string.behavior_exam_dialog));
                                dialog.setOkListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        WebViewActivity.start(WriteCommentActivity.this, getString(R.string.behavior_exam), examResponse.examUrl);
                                    }
                                });
                            } else {
                                ToastUtils.show(WriteCommentActivity.this, examResponse.error);
                            }
                        }
                    }
            ));
        }
    }

    /**
     * The extras "id", "game" and "topic" are the keys readIntentData reads back; the slide
     * animation is set right after the start request.
     */
    public static void start(Activity activity, int requestCode, String topicId, String gameId, ForumTopicInfoResponse topic) {
        Intent intent = new Intent(activity, WriteCommentActivity.class);
        intent.putExtra("id", topicId);
        intent.putExtra("game", gameId);
        intent.putExtra("topic", topic);
        activity.startActivityForResult(intent, requestCode);
        if (activity instanceof Activity) {
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 66:
                    // Request code 66 returns the picked paths under "outputList"; they are added
                    // to the previewer and uploaded, and paths already in uploadedPaths are
                    // skipped.
                    ArrayList<String> paths = data.getStringArrayListExtra("outputList");
                    imagesPreviewer.addImages(paths);
                    uploadImages(paths);
                    break;
            }
        }
    }

    private void uploadImage(String imagePath) {
        if (progressTip != null && !progressTip.isShowing()) {
            progressTip.show();
        }
        // The "" placeholder is stored before the task starts, so a second call for the same path,
        // or validateComment, sees the upload as pending.
        if (uploadedPaths.get(imagePath) == null) {
            uploadedPaths.put(imagePath, "");
            new UploadImageTask().execute(imagePath);
        }
    }

    private void uploadImages(List<String> imagePaths) {
        for (String imagePath : imagePaths) {
            if (uploadedPaths.get(imagePath) == null) {
                uploadImage(imagePath);
            }
        }
    }

    /**
     * 校验评论
     */
    private boolean validateComment() {
        boolean result = false;
        // Checks run in order and only the first failure is shown: text shorter than 5 characters,
        // then uploads still pending, then no side chosen.
        if (StringUtils.isEmpty(commentInput.getText().toString()) || commentInput.getText().toString().length() < 5) {
            ToastUtils.show(this, R.string.comment_short);
        } else if (uploadedPaths.containsValue("")) {
            ToastUtils.show(this, R.string.task_uploading);
        } else if (StringUtils.isEmpty(scoreView.getEvaluate())) {
            ToastUtils.show(this, R.string.comment_need_evaluate);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 获取图片路径列表
     */
    private String getImagePaths() {
        String imagePaths = "";
        if (imagesPreviewer.getSelectedImages().size() > 0) {
            String allImageId = "";
            for (String imagePath : imagesPreviewer.getSelectedImages()) {
                // validateComment runs before this, so no entry is still pending. With a
                // one-character separator, paths a and b build "a,b,", and the substring below
                // drops the trailing character to give "a,b".
                allImageId += (uploadedPaths.get(imagePath) + getString(R.string.comma));
            }
            imagePaths = allImageId.substring(0, allImageId.length() - 1);
        }
        return imagePaths;
    }

    /**
     * Called after every upload ends, whether it succeeded or failed, so the tip closes when the
     * last pending upload finishes.
     */
    private void updateProgress() {
        if (!uploadedPaths.containsValue("") && progressTip != null) {
            progressTip.dismiss();
        }
    }

    private class UploadCallback extends ResponseCallback<UploadImageResponse> {

        private String imagePath;

        public UploadCallback(String imagePath) {
            super();
            this.imagePath = imagePath;
        }

        @Override
        public void onSuccess(UploadImageResponse response, ServerResponse serverResponse) {
            uploadedPaths.put(imagePath, response.relativePath);
            updateProgress();
        }

        @Override
        public void onError(UploadImageResponse uploadImageResponse, ServerResponse serverResponse, ErrorCode errorCode) {
            ToastUtils.show(WriteCommentActivity.this, imagePath + getString(R.string.task_upload_failed));
            // The key is removed rather than left as "", so the pending check can pass and the
            // same path can be picked and uploaded again.
            uploadedPaths.remove(imagePath);
            imagesPreviewer.removeImage(imagePath);
            updateProgress();
        }
    }

    private class UploadImageTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            return uploadImageFile(params);
        }

        protected Void uploadImageFile(String... params) {
            // Decoding and Base64 encoding happen in doInBackground, off the main thread, and the
            // request is issued from there; UploadCallback carries the path so the result updates
            // the right map entry.
            String imagePath = params[0];
            UploadCommentImageAction uploadCommentImageAction = UploadCommentImageAction.newInstance(
                    Base64Utils.encode(BitmapUtils.loadBitmap(WriteCommentActivity.this, Uri.fromFile(new File(imagePath)), 720, 0), 0)
            );
            WriteCommentActivity.this.onNewRequest(ApiHelper.request(WriteCommentActivity.this, uploadCommentImageAction, new UploadCallback(imagePath)));
            return null;
        }
    }
}
