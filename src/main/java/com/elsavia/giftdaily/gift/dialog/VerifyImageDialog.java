/*
 * Runs an image captcha: it downloads a captcha image, cuts nine fixed cells and a preview strip
 * out of it, and lets the user tap cells to build an answer of up to four picks. The tap order is
 * kept in selectedIndexes and redrawn as small images in the input row. getSelectedCode maps those
 * indexes to the code strings split from a pipe-separated list. The refresh link fetches a new
 * key, code list and image URL from the server and downloads again. Callers wire confirm and
 * cancel through setConfirmListener and setCancelListener, which dereference buttons assigned in
 * onInitView.
 */
package com.elsavia.giftdaily.gift.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bd.aide.lib.util.ScreenUtils;
import cn.bd.aide.lib.util.HttpUtils;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsDialog;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.gift.action.GiftFetchAction;
import com.elsavia.giftdaily.gift.response.GiftValidateResponse;
import com.elsavia.giftdaily.view.ProgressTip;

import java.util.LinkedList;

public class VerifyImageDialog extends AbsDialog {
    private Context context;
    private String imageUrl;
    /**
     * Index i holds the answer text for cell i. The field stays null until a non-empty code string
     * arrives.
     */
    private String[] captchaCodes = null;
    private String captchaKey = ""; // 验证码的key
    private LinearLayout inputLayout;
    private Handler handler = null;
    /**
     * Cell indexes stored as strings in tap order. The list is null until the first cell tap and
     * reset to empty on refresh.
     */
    private LinkedList selectedIndexes;
    /**
     * Cell taps are ignored once this many have been selected.
     */
    private int maxSelectCount = 4; // 验证码的最大长度
    private ProgressTip progressTip;
    private View.OnClickListener cancelListener = null;
    private View confirmButton, cancelButton;
    private ImageView deleteButton;
    private View rootView;
    /**
     * Cell rectangles in captcha-image pixels, aligned by index, forming a 3 by 3 grid. For
     * example, cell 8 starts at (90, 130) and is 40 by 40, so the image must be at least 130 wide
     * and 170 tall for createBitmap to accept every cell.
     */
    private int[] cellX = {10, 50, 90, 10, 50, 90, 10, 50, 90};
    private int[] cellY = {50, 50, 50, 90, 90, 90, 130, 130, 130};
    private int[] cellWidth = {40, 40, 40, 40, 40, 40, 40, 40, 40};
    private int[] cellHeight = {40, 40, 40, 40, 40, 40, 40, 40, 40};
    private Bitmap captchaBitmap;

    /*
     * constructors
     */
    public VerifyImageDialog(Context context, String url, String captchaCodes, String captchaKey) {
        super(context);
        this.context = context;
        this.imageUrl = url;
        // A null or empty code string leaves captchaCodes null. In that case no cells receive
        // images and getSelectedCode returns an empty string.
        if (!StringUtils.isEmpty(captchaCodes)) {
            this.captchaCodes = captchaCodes.split("\\|");
        }
        this.captchaKey = captchaKey;
        selectedIndexes = null;
        // Created on the constructing thread so the download thread can post imageUpdater back to
        // it.
        handler = new Handler();
        progressTip = new ProgressTip(this.context);
        setCanceledOnTouchOutside(false);
        show();
    }

    private Bitmap cropCell(int index) {
        Bitmap cellBitmap = null;
        if (captchaBitmap != null) {
            cellBitmap = Bitmap.createBitmap(captchaBitmap, cellX[index], cellY[index], cellWidth[index], cellHeight[index]);
        }
        return cellBitmap;
    }

    /**
     * Fetches and decodes on a background thread, then posts imageUpdater to the handler so views
     * are touched only on the handler's thread. If decoding yields no bitmap, imageUpdater does
     * nothing.
     */
    private void downloadImage() {
        new Thread() {
            @Override
            public void run() {
                byte[] bytes = HttpUtils.getBytes(imageUrl, 0);
                captchaBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                handler.post(imageUpdater);
            }
        }.start();
    }

    /**
     * The preview strip is the 120 by 40 region starting at (10, 10), above the cell grid, which
     * begins at y 50.
     */
    private Bitmap cropValidateImage() {
        Bitmap bitmap = null;
        if (captchaBitmap != null) {
            bitmap = Bitmap.createBitmap(captchaBitmap, 10, 10, 120, 40);
        }
        return bitmap;
    }

    Runnable imageUpdater = new Runnable() {
        public void run() {
            // Cells are looked up by resource name, iv_0, iv_1 and so on, one per code, so the
            // code count decides how many cell views get images; names without a view are skipped.
            // Each cell's tag holds its index, which the click listener stores as the pick.
            if (captchaBitmap != null && captchaCodes != null) {
                for (int i = 0; i < captchaCodes.length; i++) {
                    String id = "iv_" + i;
                    ImageView view = (ImageView) rootView.findViewById(context.getResources().getIdentifier(id, "id", context.getPackageName()));
                    if (view != null) {
                        view.setTag(i);
                        view.setImageBitmap(cropCell(i));
                        view.setOnClickListener(new ImageClickListener());
                    }
                }
                Bitmap validateBitmap = cropValidateImage();
                ImageView validateImageView = (ImageView) rootView.findViewById(R.id.iv_validate);
                if (validateBitmap != null && validateImageView != null) {
                    validateImageView.setImageBitmap(validateBitmap);
                }
            }
        }
    };

    /*
     * Crops the captcha cells selected by the user and shows them in the input row
     */
    private void redrawSelected() {
        // Rebuilds the whole row from selectedIndexes each time, so adding and deleting picks only
        // has to change the list. Each piece is shown at 40 dp square.
        inputLayout.removeAllViews();
        if (selectedIndexes != null && selectedIndexes.size() > 0 && captchaBitmap != null) {
            for (int i = 0; i < selectedIndexes.size(); i++) {
                int index = Integer.parseInt(selectedIndexes.get(i).toString());
                Bitmap bitmap = Bitmap.createBitmap(captchaBitmap, cellX[index], cellY[index], cellWidth[index], cellHeight[index]);
                ImageView inputImageView = new ImageView(context);
                inputImageView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dip2px(context, 40.0F)
                        , ScreenUtils.dip2px(context, 40.0F)));
                inputImageView.setImageBitmap(bitmap);
                inputLayout.addView(inputImageView);
            }
        }

    }

    /**
     * Concatenates the codes in tap order. For example, with codes split from "x|y|z", taps on
     * cells 2 then 0 give "zx".
     */
    public String getSelectedCode() {
        String selectedCode = "";
        if (captchaCodes != null && selectedIndexes != null && selectedIndexes.size() > 0) {
            for (int i = 0; i < selectedIndexes.size(); i++) {
                int index = Integer.parseInt(selectedIndexes.get(i).toString());
                selectedCode = selectedCode + captchaCodes[index].toString();
            }
        }
        return selectedCode;
    }

    /**
     * confirmButton is assigned in onInitView, so call this only after the view has been built.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    public String getCaptchaKey() {
        return captchaKey;
    }

    /**
     * The listener is also kept so that onBackPressed can run it.
     */
    public void setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
        cancelListener = listener;
    }

    /*
     * Handles clicks on the refresh link, the delete button and the captcha cells
     */
    private class ImageClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // One listener class serves three kinds of view, the refresh link, the delete button
            // and every cell, and tells them apart by id.
            if (v.getId() == R.id.tv_refresh) {
                refreshCaptcha();
            } else if (v.getId() != R.id.btn_delete) {
                // Once maxSelectCount picks exist, further cell taps are ignored; the same cell
                // may be picked more than once.
                if (selectedIndexes == null || selectedIndexes.size() != maxSelectCount) {
                    if (selectedIndexes == null) {
                        selectedIndexes = new LinkedList();
                    }
                    selectedIndexes.add(v.getTag().toString());
                    redrawSelected();
                }
            } else {
                if (v.getId() == R.id.btn_delete) {
                    if (selectedIndexes != null && selectedIndexes.size() > 0) {
                        // Removes only the most recent pick.
                        selectedIndexes.remove(selectedIndexes.size() - 1);
                        redrawSelected();
                    }
                }
            }
        }
    }

    /*
     * This method will refresh the captcha
     */
    private void refreshCaptcha() {
        // The old picks are cleared before the request, so none of them carry over to the new
        // image.
        progressTip.show();
        inputLayout.removeAllViews();
        selectedIndexes = new LinkedList();
        ApiHelper.request(getContext(), GiftFetchAction.newInstance(), new ResponseCallback<GiftValidateResponse>() {
            @Override
            public void onSuccess(GiftValidateResponse response, ServerResponse serverResponse) {
                String captchaKeyStr = response.captchStr;
                String captchaCodeStr = response.captchCode;
                String captchaImageStr = response.image;
                // All three fields must be non-empty; otherwise the old key, codes and image stay
                // in place and a failure toast is shown.
                if (!StringUtils.isEmpty(captchaKeyStr) && !StringUtils.isEmpty(captchaCodeStr)
                        && !StringUtils.isEmpty(captchaImageStr)) {
                    captchaKey = captchaKeyStr;
                    captchaCodes = captchaCodeStr.split("\\|");
                    imageUrl = captchaImageStr;
                    downloadImage();
                } else {
                    ToastUtils.show(context, R.string.text_validate_refresh_failure);
                }
            }
        });
        if (progressTip != null) {
            progressTip.dismiss();
        }
    }

    @Override
    protected View onInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_text_varify_layout, null);
    }

    @Override
    protected void onInitView(View root) {
        super.onInitView(root);
        TextView refreshView = (TextView) root.findViewById(R.id.tv_refresh);
        // Underlines the refresh text so it reads as a link.
        refreshView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        refreshView.setText(R.string.text_validate_refresh);
        refreshView.setOnClickListener(new ImageClickListener());

        confirmButton = root.findViewById(R.id.btn_ok);
        cancelButton = root.findViewById(R.id.btn_cancel);
        deleteButton = (ImageView) root.findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(new ImageClickListener());
        inputLayout = (LinearLayout) root.findViewById(R.id.et_validate);

        // imageUpdater looks cells up through rootView, so this must be set before downloadImage
        // starts.
        rootView = root;

        downloadImage();
    }

    @Override
    public void onBackPressed() {
        // Back works like the cancel button: it runs the cancel listener with cancelButton as the
        // view, then performs the normal back handling.
        if (cancelListener != null) {
            cancelListener.onClick(cancelButton);
        }
        super.onBackPressed();
    }
}
