/*
 * Lets the user pick images, uploads each one in the background, and returns the server-side file
 * names to the caller. onActivityResult adds the picked paths to the previewer and starts one
 * UploadTask per new path. Each UploadTask encodes its image and sends an UploadImageAction, and
 * the UploadCallback records the result. uploadedNames is the shared state: a path maps to ""
 * while its upload runs, to the returned name once it is done, and is removed on failure. A commit
 * is accepted only with at least one selected image and no "" entry left.
 */
package com.elsavia.giftdaily.task;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import cn.bd.aide.lib.util.BitmapUtils;
import cn.bd.aide.lib.util.Base64Utils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsTitleActivity;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.task.action.UploadImageAction;
import com.elsavia.giftdaily.task.response.UploadImageResponse;
import com.elsavia.giftdaily.view.ImagesPreviewer;
import com.elsavia.giftdaily.view.ProgressTip;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UploadPictureActivity extends AbsTitleActivity {
    private ProgressTip progressTip;
    private ImagesPreviewer imagesPreviewer;
    // local path -> uploaded file name; "" while the upload is still running
    private HashMap<String, String> uploadedNames = new HashMap<String, String>();

    /**
     * Opens this screen for a result with request code 10000; the caller receives the joined file
     * names in the "result" extra.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, UploadPictureActivity.class);
        context.startActivityForResult(intent, 10000);
    }

    @Override
    protected void onInitView(View rootView) {
        imagesPreviewer = (ImagesPreviewer) findViewById(R.id.image_previewer);
        setClickable(rootView, R.id.commit);
        progressTip = new ProgressTip(this, getString(R.string.task_uploading_tip));
    }

    private void uploadPicture(String path) {
        // The tip is shown on every call, even for a path already in the map; only
        // hideProgressIfIdle hides it again, once nothing is pending.
        if (progressTip != null && !progressTip.isShowing()) {
            progressTip.show();
        }
        // Marking the path with "" before starting the task turns a second request for the same
        // path into a no-op. It also makes canCommit and hideProgressIfIdle treat the path as
        // pending.
        if (uploadedNames.get(path) == null) {
            uploadedNames.put(path, "");
            new UploadTask().execute(path);
        }
    }

    private void uploadPictures(List<String> paths) {
        for (String path : paths) {
            if (uploadedNames.get(path) == null) {
                uploadPicture(path);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 66 with RESULT_OK is handled; the picked paths arrive in the
        // "outputList" extra and are both shown in the previewer and queued for upload.
        if (resultCode == RESULT_OK && requestCode == 66) {
            ArrayList<String> result = data.getStringArrayListExtra("outputList");
            imagesPreviewer.addImages(result);
            uploadPictures(result);
        }
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_upload_picture_layout;
    }

    @Override
    protected String titleName() {
        return getString(R.string.task_upload_picture);
    }

    private boolean canCommit() {
        // Refuses with a toast when nothing is selected, or when any upload still holds the ""
        // marker.
        if (imagesPreviewer.getSelectedImages().size() == 0) {
            ToastUtils.show(this, R.string.task_upload_one);
        } else if (uploadedNames.containsValue("")) {
            ToastUtils.show(this, R.string.task_uploading);
        } else {
            return true;
        }
        return false;
    }

    private void hideProgressIfIdle() {
        // Dismisses only when no path maps to "". With two uploads in flight, the first to finish
        // keeps the tip up and the second dismisses it.
        if (!uploadedNames.containsValue("")) {
            if (progressTip != null) {
                progressTip.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.commit:
                if (canCommit()) {
                    // Joins the uploaded names of the selected images in selection order, each
                    // followed by the comma string. For example, names a.jpg and b.jpg with ","
                    // give "a.jpg,b.jpg,", and the substring drops the last character to leave
                    // "a.jpg,b.jpg". canCommit ensures at least one entry.
                    String filename = "";
                    for (String image : imagesPreviewer.getSelectedImages()) {
                        filename += (uploadedNames.get(image) + getString(R.string.comma));
                    }
                    filename = filename.substring(0, filename.length() - 1);
                    setResult(RESULT_OK, new Intent().putExtra("result", filename));
                    finish();
                }
                break;
        }
    }

    private class UploadTask extends AsyncTask<String, Integer, Void> {
        @Override
        protected Void doInBackground(String... params) {
            String path = params[0];
            // Runs off the main thread: BitmapUtils decodes the file into a bitmap, which is
            // Base64-encoded as the request body.
            String imageString = Base64Utils.encode(
                    BitmapUtils.loadBitmap(UploadPictureActivity.this, Uri.fromFile(new File(path)), 720, 0), 0);

            UploadImageAction uploadImageAction = UploadImageAction.newInstance(imageString);
            // The request is registered through onNewRequest, and the callback carries the local
            // path so its result can be matched back to the map entry.
            onNewRequest(ApiHelper.request(UploadPictureActivity.this,
                    uploadImageAction, new UploadCallback(path)));
            return null;
        }
    }

    private class UploadCallback extends ResponseCallback<UploadImageResponse> {
        private String path;

        public UploadCallback(String path) {
            this.path = path;
        }

        @Override
        public void onSuccess(UploadImageResponse response, ServerResponse serverResponse) {
            // Replacing the "" marker with the server file name means this path no longer counts
            // as pending.
            uploadedNames.put(this.path, response.fileName);
            hideProgressIfIdle();
        }

        @Override
        public void onError(UploadImageResponse response, ServerResponse serverResponse, ErrorCode errorCode) {
            ToastUtils.show(UploadPictureActivity.this, this.path + getString(R.string.task_upload_failed));
            // Dropping both the map entry and the previewer image keeps the failed path out of the
            // committed list and lets the same path be uploaded again later.
            uploadedNames.remove(this.path);
            imagesPreviewer.removeImage(this.path);
            hideProgressIfIdle();
        }
    }
}
