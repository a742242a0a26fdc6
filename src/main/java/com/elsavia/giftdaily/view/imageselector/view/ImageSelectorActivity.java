/*
 * Gathers every image path from MediaStore once, in onCreate, and groups them into an all-images
 * folder followed by one folder per parent directory. The first folder fills a three-column grid.
 * ImagePickerAdapter calls back here for taps, camera taps and selection changes.
 * ImageFolderAdapter reports which folder was chosen from the toggled list, and that folder's
 * images replace the grid. Every exit that hands images back goes through returnImages. The camera
 * tile first saves the captured picture under request 67 and then returns it the same way.
 */
package com.elsavia.giftdaily.view.imageselector.view;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.view.imageselector.adapter.ImageFolderAdapter;
import com.elsavia.giftdaily.view.imageselector.adapter.ImagePickerAdapter;
import com.elsavia.giftdaily.view.imageselector.model.ImageFolder;
import com.elsavia.giftdaily.view.imageselector.model.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the device's images, newest first, by folder, and lets the user pick up to maxCount of
 * them. "Done" returns RESULT_OK to the caller's request 66 with the picked paths in the
 * "outputList" string list extra.
 */
public class ImageSelectorActivity extends Activity implements ImagePickerAdapter.OnImageActionListener,
        ImageFolderAdapter.OnFolderSelectListener, View.OnClickListener {
    public static final int REQUEST_IMAGE = 66;
    public static final String EXTRA_RESULT = "outputList";

    private static final String EXTRA_MAX_COUNT = "max_count";
    private static final String EXTRA_MODE = "mode";
    private static final String EXTRA_HAS_CAMERA = "has_camera";
    private static final String EXTRA_CHECK_CLICKABLE = "check_clickable";
    private static final String EXTRA_RETURN_ON_TAP = "return_on_tap";
    /**
     * Request code for the capture started in onCameraClick; onActivityResult acts only on results
     * that carry it.
     */
    private static final int REQUEST_CAMERA = 67;

    /**
     * Largest number of picks; it goes to the picker adapter and is shown next to the count on the
     * done button.
     */
    private int maxCount;
    /**
     * 1 allows several picks; 2 makes a tap on an image return it at once (see onImageClick).
     */
    private int mode;
    private boolean returnOnTap;
    private ImagePickerAdapter pickerAdapter;
    private ImageFolderAdapter folderAdapter;
    private RecyclerView folderList;
    private TextView folderButton;
    private TextView doneButton;

    /**
     * Opens the selector for request 66. mode 1 picks several images, 2 picks one with a tap.
     * hasCamera puts a camera tile first; checkClickable lets the check mark pick and a tap on the
     * picture go to onImageClick; returnOnTap makes that tap return the tapped image at once.
     */
    public static void start(Activity activity, int maxCount, int mode, boolean hasCamera,
                             boolean checkClickable, boolean returnOnTap) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(EXTRA_MAX_COUNT, maxCount);
        intent.putExtra(EXTRA_MODE, mode);
        intent.putExtra(EXTRA_HAS_CAMERA, hasCamera);
        intent.putExtra(EXTRA_CHECK_CLICKABLE, checkClickable);
        intent.putExtra(EXTRA_RETURN_ON_TAP, returnOnTap);
        activity.startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_image_selector);
        Intent intent = getIntent();
        // Defaults apply when the activity is started without start(): up to 9 picks, mode 1 and
        // no return on tap.
        maxCount = intent.getIntExtra(EXTRA_MAX_COUNT, 9);
        mode = intent.getIntExtra(EXTRA_MODE, 1);
        returnOnTap = intent.getBooleanExtra(EXTRA_RETURN_ON_TAP, false);

        // Without extras there is no camera tile, and the check mark is clickable.
        pickerAdapter = new ImagePickerAdapter(this, maxCount, mode,
                intent.getBooleanExtra(EXTRA_HAS_CAMERA, false), intent.getBooleanExtra(EXTRA_CHECK_CLICKABLE, true));
        pickerAdapter.setListener(this);
        RecyclerView imageGrid = (RecyclerView) findViewById(R.id.image_grid);
        // Three images per grid row.
        imageGrid.setLayoutManager(new GridLayoutManager(this, 3));
        imageGrid.setAdapter(pickerAdapter);

        folderAdapter = new ImageFolderAdapter(this);
        folderAdapter.setOnFolderSelectListener(this);
        folderList = (RecyclerView) findViewById(R.id.folder_list);
        folderList.setLayoutManager(new LinearLayoutManager(this));
        folderList.setAdapter(folderAdapter);

        folderButton = (TextView) findViewById(R.id.folder_button);
        doneButton = (TextView) findViewById(R.id.done_button);
        folderButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        findViewById(R.id.back_button).setOnClickListener(this);
        // Runs before any image is loaded, so the done button shows a count of zero against
        // maxCount and starts disabled.
        onSelectionChanged(pickerAdapter.getSelectedImages());

        // Must come after the findViewById calls above, because loadFolders enables or disables
        // folderButton. The all-images folder is always first, even when the query finds nothing,
        // so get(0) always exists and a device with no images just shows an empty grid.
        List<ImageFolder> folders = loadFolders();
        folderAdapter.setFolders(folders);
        folderButton.setText(folders.get(0).getName());
        pickerAdapter.setImages(folders.get(0).getImages());
    }

    /**
     * All images first, then one folder per directory, in the order their newest image comes.
     */
    private List<ImageFolder> loadFolders() {
        ImageFolder all = new ImageFolder();
        all.setName(getString(R.string.all_images));
        // Keeps insertion order. Rows arrive newest first, so folders end up ordered by their
        // newest image, and each folder's cover comes from its first row, which is its newest.
        Map<String, ImageFolder> byDirectory = new LinkedHashMap<String, ImageFolder>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Rows whose DATA column is null are skipped.
                    if (path == null) {
                        continue;
                    }
                    // The same ImageItem instance goes into both the all-images list and its
                    // directory's list.
                    ImageItem item = new ImageItem(path);
                    all.getImages().add(item);
                    File directory = new File(path).getParentFile();
                    // A path with no parent directory is grouped under the empty key, and that
                    // folder's name is the empty key too.
                    String key = directory != null ? directory.getAbsolutePath() : "";
                    ImageFolder folder = byDirectory.get(key);
                    if (folder == null) {
                        folder = new ImageFolder();
                        folder.setDirectory(key);
                        folder.setName(directory != null ? directory.getName() : key);
                        folder.setCover(path);
                        byDirectory.put(key, folder);
                    }
                    folder.getImages().add(item);
                    // The count is refreshed after every add, so it equals the folder's list size
                    // when the loop ends.
                    folder.setCount(folder.getImages().size());
                }
            } finally {
                // Closed in finally, so the cursor is released even if reading a row throws.
                cursor.close();
            }
        }
        all.setCount(all.getImages().size());
        if (!all.getImages().isEmpty()) {
            all.setCover(all.getImages().get(0).getPath());
        }
        List<ImageFolder> folders = new ArrayList<ImageFolder>();
        folders.add(all);
        folders.addAll(byDirectory.values());
        // With no image there is no cover for a folder row, so the folder list stays shut.
        folderButton.setEnabled(!all.getImages().isEmpty());
        return folders;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.done_button) {
            // Returns whatever the adapter currently reports as selected; the button is disabled
            // while that list is empty.
            returnImages(pickerAdapter.getSelectedImages());
        } else if (id == R.id.folder_button) {
            // Shows or hides the folder list; choosing a folder hides it again in
            // onFolderSelected.
            folderList.setVisibility(folderList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.back_button) {
            finish();
        }
    }

    @Override
    public void onCameraClick() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no app to handle image capture the tap does nothing, so startActivityForResult is
        // never called without a target.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    @Override
    public void onImageClick(ImageItem image, int position) {
        // Single-pick mode or returnOnTap returns just the tapped image and ignores any
        // check-marked ones; otherwise a tap on the picture does nothing here.
        if (mode == 2 || returnOnTap) {
            List<ImageItem> picked = new ArrayList<ImageItem>();
            picked.add(image);
            returnImages(picked);
        }
    }

    @Override
    public void onSelectionChanged(List<ImageItem> selectedImages) {
        doneButton.setText(getString(R.string.image_select_done, selectedImages.size(), maxCount));
        // Done can only be used once at least one image is picked.
        doneButton.setEnabled(!selectedImages.isEmpty());
    }

    @Override
    public void onFolderSelected(String name, List<ImageItem> images) {
        folderButton.setText(name);
        folderList.setVisibility(View.GONE);
        // The grid's content becomes the chosen folder's images, and the label becomes its name.
        pickerAdapter.setImages(images);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful capture for request 67 whose extras hold a Bitmap under "data" is
        // handled; a cancelled capture or any other result leaves the screen open.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && data != null
                && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            // The camera app hands back a small picture; it is kept in the cache and returned.
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            // The millisecond timestamp gives each capture its own file name in the app's cache
            // directory.
            File file = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
            try {
                FileOutputStream out = new FileOutputStream(file);
                try {
                    // JPEG at quality 90; the stream is closed in finally whether or not
                    // compression succeeds.
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } finally {
                    out.close();
                }
                List<ImageItem> picked = new ArrayList<ImageItem>();
                picked.add(new ImageItem(file.getAbsolutePath()));
                returnImages(picked);
            } catch (IOException e) {
                // On a write failure the stack trace is printed, no result is set and the activity
                // stays open.
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns the items into paths in list order, sets RESULT_OK with them under EXTRA_RESULT and
     * finishes.
     */
    private void returnImages(List<ImageItem> images) {
        ArrayList<String> paths = new ArrayList<String>();
        for (ImageItem image : images) {
            paths.add(image.getPath());
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, paths));
        finish();
    }
}
