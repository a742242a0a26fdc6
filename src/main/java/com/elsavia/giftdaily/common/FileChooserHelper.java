/*
 * Lets a WebView file-upload request be answered by a picker or a capture app, and passes the
 * chosen URI back to the page's callback. open() reads the accept type and capture hint and builds
 * a typed GET_CONTENT intent, capture intents, or both. launchIntent() starts them under
 * FILECHOOSER_RESULTCODE, and the hosting activity must forward that result to onResult(). The
 * camera intent writes to the path kept in cameraImagePath, which onResult() falls back to when
 * the result carries no data. One instance serves one request, because callback is kept from the
 * first open() and later calls return early.
 */
package com.elsavia.giftdaily.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

import cn.bd.aide.lib.util.FileUtils;

import com.elsavia.giftdaily.R;

import java.io.File;

public class FileChooserHelper {
	/**
	 * Set just before the fallback chooser is launched. A RESULT_CANCELED result while it is set
	 * is dropped without calling the callback, and any other result clears it.
	 */
	private boolean waitingFallback;
	/**
	 * Request code the hosting activity must match in onActivityResult to route the result to
	 * onResult().
	 */
	public static final int FILECHOOSER_RESULTCODE = 1024;

	private Activity activity;
	/**
	 * Output file of the most recently built camera intent; each createCameraIntent() call
	 * replaces it with a new path named by the current time in milliseconds.
	 */
	private String cameraImagePath;

	private ValueCallback<Uri> callback;

	/**
	 * Becomes true once callback has been given a value, so the host can tell whether the request
	 * is still waiting for an answer.
	 */
	private boolean resultReceived;

	public FileChooserHelper(Activity activity) {
		this.activity = activity;
	}

	private Intent createTypedIntent(String type) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType(type);
		return intent;
	}

	/**
	 * The given intents appear as extra chooser entries beside whatever EXTRA_INTENT the caller
	 * adds afterwards.
	 */
	private Intent createChooserIntent(Intent... intents) {
		Intent chooser = new Intent(Intent.ACTION_CHOOSER);
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
		chooser.putExtra(Intent.EXTRA_TITLE, activity.getResources().getString(R.string.share_choose));
		return chooser;
	}

	private void launchIntent(Intent intent) {
		try {
			activity.startActivityForResult(intent, FILECHOOSER_RESULTCODE);
		} catch (ActivityNotFoundException e) {
			// No installed app was able to handle the intent that
			// we sent, so fallback to the default file chooser.
			try {
				// Set before the second launch, so a cancel coming back from this fallback chooser
				// is swallowed by onResult(); if this launch also throws, nothing reaches
				// callback.
				waitingFallback = true;
				activity.startActivityForResult(createFileChooserIntent(),FILECHOOSER_RESULTCODE);
			} catch (ActivityNotFoundException e2) {
				// Nothing can return us a file, so file upload is
				// effectively disabled.
			}
		}
	}

	/**
	 * Offers any file type through GET_CONTENT, with camera, camcorder and sound recorder listed
	 * as extra choices; building it also picks a new cameraImagePath.
	 */
	private Intent createFileChooserIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("*/*");
		Intent chooser = createChooserIntent(createCameraIntent(),
				createVideoCaptureIntent(), createAudioCaptureIntent());
		chooser.putExtra(Intent.EXTRA_INTENT, intent);
		return chooser;

	}

	private Intent createCameraIntent() {
		Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		File path = FileUtils.getCacheDir(activity);
		File externalDataDir = new File(path.getAbsolutePath() + File.separator + "browser-photos");
		externalDataDir.mkdirs();
		cameraImagePath = externalDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";

		cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));

		return cameraintent;
	}

	private Intent createVideoCaptureIntent() {
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

		return intent;
	}

	private Intent createAudioCaptureIntent() {
		Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);

		return intent;
	}

	public void onResult(int resultCode, Intent data) {
		// A cancel from the fallback chooser only clears the flag and leaves the callback
		// unanswered.
		if (resultCode == Activity.RESULT_CANCELED && waitingFallback) {
			waitingFallback = false;
		} else {
			Uri uri = null;

			if (data != null && resultCode == Activity.RESULT_OK) {
				uri = data.getData();
			}

			// A camera app that wrote to EXTRA_OUTPUT returns OK with no data intent, so the photo
			// file is used if it exists and the media scanner is told about it.
			if (uri == null && data == null && resultCode == Activity.RESULT_OK) {
				File cameraFile = new File(cameraImagePath);
				if (cameraFile.exists()) {
					uri = Uri.fromFile(cameraFile);
					activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
				}
			}

			// Every other outcome, cancel included, reaches the callback, with null when nothing
			// was picked.
			callback.onReceiveValue(uri);
			resultReceived = true;

			waitingFallback = false;
		}
	}

	public void open(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
		String mediaSource = "filesystem";
		// Only the first callback is kept; a second open() on the same instance launches nothing.
		if (callback == null) {
			callback = uploadFile;
		} else {
			return;
		}

		String[] acceptTypes = acceptType.split(";");
		String mimeType = acceptTypes[0];

		// A non-empty capture argument names the source directly, e.g. "camera".
		if (capture.length() > 0) {
			mediaSource = capture;
		}

		// When capture is "filesystem", a capture=<source> part of acceptType overrides it, so the
		// example above yields mediaSource "camera".
		if (capture.equals("filesystem")) {
			for (String type : acceptTypes) {
				String[] captureTypePair = type.split("=");
				if (captureTypePair.length == 2 && "capture".equals(captureTypePair[0])) {
					mediaSource = captureTypePair[1];
				}
			}
		}

		// Cleared before the intents are built, so onResult() can only pick up a path set during
		// this request.
		cameraImagePath = null;

		// Each known MIME type launches its capture app directly when the matching source was
		// asked for; otherwise it shows a chooser offering that capture app plus a typed picker.
		// Any other type gets the generic chooser.
		if (mimeType.equals("image/*")) {
			if (mediaSource.equals("camera")) {
				launchIntent(createCameraIntent());
			} else {
				Intent chooser = createChooserIntent(createCameraIntent());
				chooser.putExtra(Intent.EXTRA_INTENT, createTypedIntent("image/*"));
				launchIntent(chooser);
			}
		} else if (mimeType.equals("video/*")) {
			if (mediaSource.equals("camcorder")) {
				launchIntent(createVideoCaptureIntent());
			} else {
				Intent chooser = createChooserIntent(createVideoCaptureIntent());
				chooser.putExtra(Intent.EXTRA_INTENT, createTypedIntent("video/*"));
				launchIntent(chooser);
			}
		} else if (mimeType.equals("audio/*")) {
			if (mediaSource.equals("microphone")) {
				launchIntent(createAudioCaptureIntent());
			} else {
				Intent chooser = createChooserIntent(createAudioCaptureIntent());
				chooser.putExtra(Intent.EXTRA_INTENT, createTypedIntent("audio/*"));
				launchIntent(chooser);
			}
		} else {
			launchIntent(createFileChooserIntent());
		}
	}
	
	public boolean isResultReceived(){
		return this.resultReceived;
	}
}
