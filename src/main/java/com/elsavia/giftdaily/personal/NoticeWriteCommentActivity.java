/*
 * Lets the user write a comment on a notice with text and up to three images. Images picked under
 * request code 66 are added to the previewer and each one is uploaded in its own AsyncTask.
 * uploadedPaths maps each local path to "" while its upload is in flight and to the server's
 * relative path once it succeeds. Submitting needs at least five characters and no upload still in
 * flight. It then posts the comma-joined relative paths, returns RESULT_OK on success and builds
 * an exam prompt on a NEED_EXAM error.
 */
package com.elsavia.giftdaily.personal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.EditText;

import cn.bd.aide.lib.util.BitmapUtils;
import cn.bd.aide.lib.util.Base64Utils;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.abs.AbsTitleActivity;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.common.WebViewActivity;
import com.elsavia.giftdaily.common.dialog.ConfirmDialog;
import com.elsavia.giftdaily.forum.action.AddCommentAction;
import com.elsavia.giftdaily.forum.action.UploadCommentImageAction;
import com.elsavia.giftdaily.forum.response.ExamResponse;
import com.elsavia.giftdaily.task.response.UploadImageResponse;
import com.elsavia.giftdaily.view.ImagesPreviewer;
import com.elsavia.giftdaily.view.ProgressTip;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NoticeWriteCommentActivity extends AbsTitleActivity {

    private ProgressTip progressTip;
    private ImagesPreviewer imagesPreviewer;
    private EditText commentInput;

    private String noticeId;

    private String gameName;

    /**
     * 已上传的图片，key=原始路径，value=服务器相对路径。
     */
    private HashMap<String, String> uploadedPaths = new HashMap<String, String>();

    /**
     * Each selected image's server path is appended in previewer order with the comma string after
     * it, and the final character is then cut off. For example, with "," and paths a.jpg and b.jpg
     * this gives "a.jpg,b.jpg". No selection gives "".
     */
    private String joinUploadedPaths() {
        String joinedPaths = "";
        if (imagesPreviewer.getSelectedImages().size() > 0) {
            String partPaths = "";
            for (String originPath : imagesPreviewer.getSelectedImages()) {
                partPaths += uploadedPaths.get(originPath) + getString(R.string.comma);
            }
            joinedPaths = partPaths.substring(0, partPaths.length() - 1);
        }
        return joinedPaths;
    }

    /**
     * The caller receives the result under its own request code. The extras "id" and "game" are
     * read back in readIntentData.
     */
    public static void start(Activity context, int requestcode, String id, String gamename) {
        Intent intent = new Intent(context, NoticeWriteCommentActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("game", gamename);
        context.startActivityForResult(intent, requestcode);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    @Override
    protected void onInitView(View mainView) {
        progressTip = new ProgressTip(this);
        imagesPreviewer = (ImagesPreviewer) mainView.findViewById(R.id.image_previewer);
        // Caps the picker at three images.
        imagesPreviewer.setMaxSelectCount(3);
        commentInput = (EditText) mainView.findViewById(R.id.comment);
        isShowActionText(true, getString(R.string.commit_comment));
    }

    @Override
    protected void readIntentData() {
        noticeId = getIntent().getStringExtra("id");
        gameName = getIntent().getStringExtra("game");
        // With no notice id there is nothing to comment on, so the screen closes at once.
        if (StringUtils.isEmpty(noticeId)) {
            finish();
        }
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_notice_write_comment_layout;
    }

    @Override
    protected String titleName() {
        return getString(R.string.write_comment);
    }

    /**
     * The "" placeholder is stored before the task starts, so a second call for the same path
     * skips the upload. While it is present, submit is blocked and the progress tip stays up.
     */
    private void uploadImage(String path) {
        if (progressTip != null && !progressTip.isShowing()) {
            progressTip.show();
        }
        if (uploadedPaths.get(path) == null) {
            uploadedPaths.put(path, "");
            new UploadImageTask().execute(path);
        }
    }

    private class UploadImageTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            String path = params[0];
            // Loading the bitmap, Base64 encoding and building the upload action all run on the
            // background thread.
            UploadCommentImageAction action = UploadCommentImageAction.newInstance(Base64Utils.encode(BitmapUtils.loadBitmap(NoticeWriteCommentActivity.this, Uri.fromFile(new File(path)), 720, 0), 0));
            onNewRequest(ApiHelper.request(NoticeWriteCommentActivity.this, action, new UploadImageCallback(path)));
            return null;
        }
    }

    private class UploadImageCallback extends ResponseCallback<UploadImageResponse> {

        private String imagePath;

        public UploadImageCallback(String imagePath) {
            this.imagePath = imagePath;
        }

        @Override
        public void onSuccess(UploadImageResponse response, ServerResponse actionResponse) {
            // Replacing the placeholder with the server path marks this image as done.
            uploadedPaths.put(imagePath, response.relativePath);
            dismissProgressIfIdle();
        }

        @Override
        public void onError(UploadImageResponse response, ServerResponse actionResponse, ErrorCode errorCode) {
            ToastUtils.show(NoticeWriteCommentActivity.this, imagePath + getString(R.string.task_upload_failed));
            // Removing both the map entry and the previewed image keeps a failed image out of the
            // joined paths. It also stops it from blocking submit, and the same path can be
            // uploaded again if picked later.
            uploadedPaths.remove(imagePath);
            imagesPreviewer.removeImage(imagePath);
            dismissProgressIfIdle();
        }
    }

    /**
     * Only paths with no entry yet are uploaded, so images that are already done or still in
     * flight are not sent twice.
     */
    private void uploadImages(List<String> pathList) {
        for (String path : pathList) {
            if (uploadedPaths.get(path) == null) {
                uploadImage(path);
            }
        }
    }

    private boolean canSubmit() {
        boolean canSubmit = false;
        // The length is counted on the raw text, whitespace included. For example, "abcd" is
        // rejected and "abcde" is accepted.
        if (StringUtils.isEmpty(commentInput.getText().toString()) || commentInput.getText().toString().length() < 5) {
            ToastUtils.show(NoticeWriteCommentActivity.this, R.string.comment_short);
        } else if (uploadedPaths.containsValue("")) {
            ToastUtils.show(NoticeWriteCommentActivity.this, R.string.task_uploading);
        } else {
            canSubmit = true;
        }
        return canSubmit;
    }


    /**
     * The tip closes only when no placeholder is left. For example, with two uploads running, the
     * first success leaves one "" and the tip stays up until the second upload ends.
     */
    private void dismissProgressIfIdle() {
        if (!uploadedPaths.containsValue("") && progressTip != null) {
            progressTip.dismiss();
        }
    }

    @Override
    protected void onActionButtonClicked() {
        if (canSubmit()) {
            progressTip.show();
            // Sends the device model and the account nickname with the text and joined image
            // paths, plus a fixed empty string and 13.
            AddCommentAction action = AddCommentAction.newInstance(noticeId, gameName, commentInput.getText().toString(), Build.MODEL, AccountManager.getInstance().getAccountToken().nickname, joinUploadedPaths(), "", 13);
            onNewRequest(ApiHelper.request(this, action, new ResponseCallback<ExamResponse>() {

                @Override
                public void onSuccess(ExamResponse response, ServerResponse actionResponse) {
                    ToastUtils.show(NoticeWriteCommentActivity.this, R.string.write_comment_succeed);
                    // NoticeDetailsActivity treats this RESULT_OK under request code 1002 as a cue
                    // to reload its comments.
                    setResult(Activity.RESULT_OK);
                    finish();
                }

                @Override
                public void onError(final ExamResponse response, ServerResponse actionResponse, ErrorCode errorCode) {
                    // For NEED_EXAM, a confirm dialog is built whose OK button closes it and opens
                    // the response's exam URL in a web view. Any other error toasts the server's
                    // error text.
                    if (errorCode == ErrorCode.NEED_EXAM) {
                        final ConfirmDialog dialog = new ConfirmDialog(NoticeWriteCommentActivity.this, getString(R.string.behavior_exam), getString(R.string.behavior_exam_dialog));
                        dialog.setOkListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                WebViewActivity.start(NoticeWriteCommentActivity.this, getString(R.string.behavior_exam), response.examUrl);
                            }
                        });
                    } else {
                        ToastUtils.show(NoticeWriteCommentActivity.this, response.error);
                    }
                    // The progress tip is dismissed on both error paths, so the user can edit and
                    // submit again.
                    progressTip.dismiss();
                }
            }));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 66 with RESULT_OK brings the picked paths under "outputList". They are
        // previewed first and then uploaded.
        if (resultCode == RESULT_OK && requestCode == 66) {
            ArrayList<String> pathList = data.getStringArrayListExtra("outputList");
            imagesPreviewer.addImages(pathList);
            uploadImages(pathList);
        }
    }
}
