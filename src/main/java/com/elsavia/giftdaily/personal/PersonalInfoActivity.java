/*
 * Shows and edits the signed-in user's profile. On every resume it requests bind info from the
 * server, writes the result into account storage and the shared account token, and fills the id,
 * phone, nickname and avatar views. Taps on each row open other screens for phone binding,
 * nickname, mood, password, addresses and social accounts, or log the user out. Changing the
 * avatar is a chain of activity results: a camera shot or gallery pick is passed to a system crop
 * asking for a square 300x300 JPEG in a temporary cache file. A successful crop uploads that file
 * Base64-encoded and then reloads the bind info. The tempPhotoUri field carries the target file
 * through these steps.
 */
package com.elsavia.giftdaily.personal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityLauncher;
import cn.bd.aide.lib.util.BitmapUtils;
import cn.bd.aide.lib.util.Base64Utils;
import cn.bd.aide.lib.util.FileUtils;
import cn.bd.aide.lib.util.LogUtils;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;
import cn.bd.aide.lib.view.imageview.CircleImageView;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.AppContext;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.AbsTitleActivity;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.account.AccountStorage;
import com.elsavia.giftdaily.account.AccountToken;
import com.elsavia.giftdaily.address.AddressManagerActivity;
import com.elsavia.giftdaily.login.BindMobileActivity;
import com.elsavia.giftdaily.login.ModifyPasswordActivity;
import com.elsavia.giftdaily.login.RelieveBindMobileActivity;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.personal.action.ImageUploadAction;
import com.elsavia.giftdaily.personal.action.PersonalInfoAction;
import com.elsavia.giftdaily.personal.respone.UserBindInfoResopne;
import com.elsavia.giftdaily.view.dialog.CustomDialog;

import java.io.File;
import java.io.IOException;

public class PersonalInfoActivity extends AbsTitleActivity {
    /**
     * Request codes are told apart in onActivityResult. The crop step uses the literal 0, so none
     * of these codes may be 0.
     */
    private final static int REQUEST_TAKE_PHOTO = 1001;    // 打开相机
    private final static int REQUEST_PICK_IMAGE = 1002;    // 从相册选取
    private final static int REQUEST_SET_MOOD = 1003;    // 选择心情

    private CircleImageView avatarView;
    private TextView userIdView;
    private TextView nickNameView;
    private TextView telephoneView;
    private View modifyNicknameView;
    private TextView moodView;

    /**
     * Holds the last successful bind-info response. It stays null until the first request
     * succeeds, so a tap on the telephone row does nothing before then.
     */
    private UserBindInfoResopne bindInfo;

    /**
     * Target file of the current avatar flow. It is set before the camera starts or after a
     * gallery pick, reused as the crop output, and read by the crop result for upload. A cancelled
     * step resets it to null.
     */
    private Uri tempPhotoUri;

    public static void start(Context context) {
        ActivityLauncher.start(context, PersonalInfoActivity.class);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_personal_info_layout;
    }

    @Override
    protected String titleName() {
        return getString(R.string.user_info);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.user_avatar_layout:
                showAvatarSourceDialog();
                break;
            case R.id.user_telephone_layout:
                // With no mobile number bound, the user goes to binding and the password status is
                // passed as a string. Otherwise the user goes to unbinding.
                if (bindInfo != null) {
                    if (StringUtils.isEmpty(bindInfo.mobile)) {
                        BindMobileActivity.start(this, String.valueOf(bindInfo.pwdstatus));
                    } else {
                        RelieveBindMobileActivity.start(this);
                    }
                }
                break;
            case R.id.user_nick_name_layout:
                ModifyNickNameActivity.start(this, false);
                break;
            case R.id.user_mood_layout:
                UpdateMoodActivity.start(this, REQUEST_SET_MOOD);
                break;
            case R.id.user_modify_password_layout:
                ModifyPasswordActivity.launch(this);
                break;
            case R.id.user_address_layout:
                AddressManagerActivity.start((Context) this);
                break;
            case R.id.social_account_layout:
                SocialAccountActivity.start(this);
                break;
            case R.id.sign_out_layout:
                AccountManager.getInstance().logout(this);
                ToastUtils.show(this, R.string.logout_success);
                finish();
                break;
        }
    }

    @Override
    protected void onInitView(View contentView) {
        setClickable(this,
                R.id.user_nick_name_layout,
                R.id.user_telephone_layout,
                R.id.user_address_layout,
                R.id.user_avatar_layout,
                R.id.user_modify_password_layout,
                R.id.sign_out_layout,
                R.id.user_nick_name_layout,
                R.id.user_mood_layout,
                R.id.social_account_layout
        );

        avatarView = (CircleImageView) findViewById(R.id.user_avatar);
        userIdView = (TextView) findViewById(R.id.user_id);
        nickNameView = (TextView) findViewById(R.id.user_nick_name);
        telephoneView = (TextView) findViewById(R.id.user_telephone);
        modifyNicknameView = findViewById(R.id.modify_nickname);
        moodView = (TextView) findViewById(R.id.mood);

        // The password row is shown only when a token exists and its pwdStatus is false. Once bind
        // info arrives, updateUserInfo sets this row's visibility again from whether a mobile
        // number is bound, overriding this choice.
        if (!(AccountManager.getInstance().getAccountToken() == null ||
                AccountManager.getInstance().getAccountToken().pwdStatus)) {
            findViewById(R.id.user_modify_password_layout).setVisibility(View.VISIBLE);
        }

        // Cached mood and nickname fill the views before the network reply arrives. Empty values
        // leave the layout's default text in place.
        if (!StringUtils.isEmpty(AccountManager.getInstance().getMood())) {
            moodView.setText(AccountManager.getInstance().getMood());
        }

        if (!StringUtils.isEmpty(AccountManager.getInstance().getNickname())) {
            nickNameView.setText(AccountManager.getInstance().getNickname());
        }

        // The address row is hidden while AppContext reports auditing.
        findViewById(R.id.user_address_layout).setVisibility(AppContext.isAuditing() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onResume() {
        // Reloading on each resume lets changes made in screens opened from here, such as nickname
        // or phone binding, appear on return.
        super.onResume();
        // 刷新信息
        loadUserBindInfo();
    }

    /**
     * Requires a current account token, because the avatar URL is read from it directly rather
     * than from the response. loadUserBindInfo refreshes that token just before calling this.
     */
    private void updateUserInfo(UserBindInfoResopne bindInfo) {
        userIdView.setText(String.valueOf(bindInfo.uid));
        // An empty mobile shows a prompt string instead of a number.
        telephoneView.setText(StringUtils.isEmpty(bindInfo.mobile) ?
                getString(R.string.user_input_telephone) :
                bindInfo.mobile);
        findViewById(R.id.user_modify_password_layout).setVisibility(StringUtils.isEmpty(bindInfo.mobile) ?
                View.GONE :
                View.VISIBLE);
        avatarView.setAvatarImageUrl(AccountManager.getInstance().getAccountToken().avatar);
    }

    /**
     * The request is registered through onNewRequest. On error, the response's own error text is
     * preferred, with the ErrorCode message as fallback.
     */
    private void loadUserBindInfo() {
        // The stored account (uid, nickname, mobile, status flags) is updated from each successful response.
        onNewRequest(ApiHelper.request(this, PersonalInfoAction.create(), new ResponseCallback<UserBindInfoResopne>() {
            @Override
            public void onSuccess(UserBindInfoResopne response, ServerResponse res) {
                // 本地存储更新
                AccountStorage.updateAccount(PersonalInfoActivity.this, AccountToken.fromUserBindInfo(response));
                // The token's nickname in memory is only replaced when the username is non-empty,
                // so a blank reply never erases a known nickname.
                AccountStorage.saveNicknameGo(PersonalInfoActivity.this, response.username);
                bindInfo = response;
                if (!(AccountManager.getInstance().getAccountToken() == null || StringUtils.isEmpty(response.username))) {
                    AccountManager.getInstance().getAccountToken().nickname = response.username;
                }
                updateUserInfo(response);
            }

            @Override
            public void onError(UserBindInfoResopne response, ServerResponse res, ErrorCode code) {
                if (response != null && !StringUtils.isEmpty(response.error)) {
                    ToastUtils.show(PersonalInfoActivity.this, response.error);
                } else {
                    ToastUtils.show(PersonalInfoActivity.this, code.message);
                }
            }
        }));
    }

    /**
     * 弹出更改头像选项对话框
     */
    private void showAvatarSourceDialog() {
        // Bottom dialog items: index 0 is the camera and index 1 is the gallery, matching the
        // order of the string array below.
        new CustomDialog.DialogUtil(PersonalInfoActivity.this)
                .setItems(new String[]{getString(R.string.take_photo), getString(R.string.gallery)}, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                takePhoto();
                                break;
                            case 1:
                                pickImageFromGallery();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .setButtonRes(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .showBottom();
    }


    /**
     * 创建临时图片
     */
    private File createTempImageFile() {
        // Returns null when the file cannot be created. The name starts with the current millis,
        // and createTempFile adds a unique suffix in the cache directory.
        File file = null;
        try {
            file = File.createTempFile(String.valueOf(System.currentTimeMillis()), ".jpg",
                    FileUtils.getCacheDirectory(PersonalInfoActivity.this));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 从图库中获取图片
     */
    protected void pickImageFromGallery() {
        // ACTION_PICK is tried first. If no app handles it, ACTION_GET_CONTENT opens through a
        // chooser under the same request code, so both paths reach the same result branch.
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(Intent.createChooser(intent, getString(R.string.image_choose)),
                    REQUEST_PICK_IMAGE);
        }
    }

    /**
     * 拍照
     */
    protected void takePhoto() {
        try {
            // If no temp file could be made, Uri.fromFile receives null and throws. The catch
            // below then logs it and the camera never opens.
            tempPhotoUri = Uri.fromFile(createTempImageFile());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera write the full image into the temp file rather than
            // return it in the result intent. That is why the result handler reads tempPhotoUri
            // and not the data intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, tempPhotoUri);
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } catch (Exception e) {
            LogUtils.error(PersonalFragment.class.getSimpleName(), e.getMessage());
        }
    }

    /**
     * 裁剪图片
     *
     * @param uri 原图uri
     */
    private void cropImage(Uri uri, Uri output) {
        try {
            // Asks for a 1:1 crop scaled to 300x300, written as JPEG to the output URI instead of
            // returned inline. The result comes back under request code 0. If no crop app exists,
            // the error is logged and the flow stops with tempPhotoUri still set.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true); // no face detection
            startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException e) {
            LogUtils.error(PersonalFragment.class.getSimpleName(), e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0: /* 裁剪图片 */
                if (resultCode == Activity.RESULT_OK) {
                    // tempPhotoUri is the crop output in both paths: the camera file cropped in
                    // place, or the new file created for a gallery pick.
                    uploadAvatar(tempPhotoUri);
                } else {
                    tempPhotoUri = null;
                }
                break;
            case REQUEST_TAKE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // Source and destination are the same file, so the camera image is overwritten
                    // by its cropped version.
                    cropImage(tempPhotoUri, tempPhotoUri);
                } else {
                    tempPhotoUri = null;
                }
                break;
            case REQUEST_PICK_IMAGE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    try {
                        // A fresh temp file becomes the crop destination, leaving the picked image
                        // untouched. A null temp file makes Uri.fromFile throw the
                        // NullPointerException caught here.
                        tempPhotoUri = Uri.fromFile(createTempImageFile());
                        cropImage(data.getData(), tempPhotoUri);
                    } catch (NullPointerException e) {
                        LogUtils.error(PersonalFragment.class.getSimpleName(), e.getMessage());
                    }
                } else {
                    tempPhotoUri = null;
                }
                break;
            case REQUEST_SET_MOOD:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The mood screen returns its text in the "MOOD" extra. Only the view is
                    // updated here.
                    String mood = data.getStringExtra("MOOD");
                    moodView.setText(mood);
                }
                break;
        }
    }

    /**
     * 上传头像
     */
    private void uploadAvatar(Uri imgUri) {
        if (imgUri == null) {
            ToastUtils.show(this, R.string.avatar_upload_failed);
        } else {
            // Turns the file URI back into a path. If that file does not exist, nothing is
            // uploaded and no toast appears.
            File tempImageFile = new File(imgUri.getEncodedPath());
            if (tempImageFile != null && tempImageFile.exists()) {
                // The bitmap is loaded with 300x300 passed as the size limit, then Base64-encoded
                // for the upload action.
                Bitmap bm = BitmapUtils.loadBitmap(this, Uri.fromFile(tempImageFile), 300, 300);
                onNewRequest(ApiHelper.request(this,
                                ImageUploadAction.create(Base64Utils.encode(bm, 0)),
                                new ResponseCallback<AbsResponse>() {
                                    @Override
                                    public void onSuccess(AbsResponse response, ServerResponse serverResponse) {
                                        ToastUtils.show(PersonalInfoActivity.this, R.string.avatar_upload_success);
                                        // Reloading bind info refreshes the token, which
                                        // updateUserInfo then uses to show the new avatar.
                                        loadUserBindInfo();
                                    }

                                    @Override
                                    public void onError(AbsResponse response, ServerResponse serverResponse, ErrorCode errorCode) {
                                        if (response != null && !TextUtils.isEmpty(response.error)) {
                                            ToastUtils.show(PersonalInfoActivity.this, response.error);
                                        } else {
                                            ToastUtils.show(PersonalInfoActivity.this, R.string.avatar_upload_failed);
                                        }
                                    }
                                })
                );
            }
        }
    }
}
