/*
 * Shows a full-width dialog at the bottom of the window with take-photo, gallery and cancel views.
 * A tap on any of them calls the matching method of the listener field when one is set, then
 * dismisses the dialog.
 */
package com.elsavia.giftdaily.personal;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.elsavia.giftdaily.R;

public class SelectAvatarDialog extends Dialog {

    private View takePhotoView;
    private View galleryView;
    private View cancelView;

    private AvatarSourceListener listener;

    /**
     * One listener serves all three views and picks the callback by view id. A null listener skips
     * the callback, but the dialog still closes.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.take_photo:
                    if (listener != null) {
                        listener.onTakePhoto();
                    }
                    break;
                case R.id.select_from_gallery:
                    if (listener != null) {
                        listener.onSelectFromGallery();
                    }
                    break;
                case R.id.cancel:
                    if (listener != null) {
                        listener.onCancel();
                    }
                    break;
            }
            // Runs after every tap, so any click ends the dialog.
            dismiss();
        }
    };

    public SelectAvatarDialog(Context context) {
        super(context, R.style.transparent_dialog_style);
        setContentView(R.layout.dialog_select_avatar);
        // A touch outside cancels the dialog without going through clickListener, so onCancel is
        // not called in that case.
        setCanceledOnTouchOutside(true);

        // Bottom gravity, full width and wrapped height make the dialog sit as a sheet at the
        // screen's bottom edge.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);


        takePhotoView = findViewById(R.id.take_photo);
        galleryView = findViewById(R.id.select_from_gallery);
        cancelView = findViewById(R.id.cancel);

        takePhotoView.setOnClickListener(clickListener);
        galleryView.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);
    }

    public interface AvatarSourceListener {

        /**
         * 立即拍照
         */
        public void onTakePhoto();

        /**
         * 从相册中选择
         */
        public void onSelectFromGallery();

        /**
         * 取消操作
         */
        public void onCancel();

    }

}
