/*
 * Handles the app's files: recursive deletion, file sizes, the cache and storage directories, the
 * update apk's path and free space. Each directory getter falls back to internal storage when
 * external storage is missing. getApkPath builds on getStorageDir, so the apk lands on external
 * storage whenever it is mounted. All methods are static and keep no state.
 */
package cn.bd.aide.lib.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * App directories, the update apk's place, free space, file sizes and deletion.
 */
public class FileUtils {

    /**
     * These are file names inside getStorageDir, so the normal and the HD update apks never
     * overwrite each other.
     */
    private static final String APK_NAME = "update.apk";
    private static final String HD_APK_NAME = "update_hd.apk";

    /**
     * Deletes a file, or a directory with everything in it. True when nothing is left.
     */
    public static boolean delete(File file) {
        // A missing file counts as deleted, so deleting the same path twice returns true both
        // times.
        if (file == null || !file.exists()) {
            return true;
        }
        // listFiles gives null for a plain file, so files skip the loop. A directory's children
        // are removed first because only an empty directory can be deleted. A child that fails to
        // go is not reported here, but it leaves the directory non-empty and makes the final
        // delete return false.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static boolean delete(String path) {
        // A null path gives false, while a null File gives true.
        return path != null && delete(new File(path));
    }

    public static boolean deleteFile(String path) {
        return delete(path);
    }

    /**
     * Size in bytes of the file at path, 0 when there is none.
     */
    public static long getFileSize(String path) {
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        // Directories and missing paths give 0, not the size of their contents.
        return file.isFile() ? file.length() : 0;
    }

    /**
     * The app's cache directory on external storage, or the internal one when external storage
     * is not there.
     */
    public static File getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return dir;
    }

    public static File getCacheDirectory(Context context) {
        return getCacheDir(context);
    }

    /**
     * The app's folder on shared external storage, where files meant for the user and other apps
     * go (saved pictures the gallery picks up, the update apk the installer reads); the internal
     * files directory when external storage is not mounted.
     */
    public static File getStorageDir(Context context) {
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? new File(Environment.getExternalStorageDirectory(), context.getPackageName())
                : context.getFilesDir();
        dir.mkdirs();
        return dir;
    }

    public static String getApkPath(Context context) {
        return getApkPath(context, false);
    }

    /**
     * Where the update apk is downloaded to; the HD build has a file of its own.
     */
    public static String getApkPath(Context context, boolean hd) {
        return new File(getStorageDir(context), hd ? HD_APK_NAME : APK_NAME).getAbsolutePath();
    }

    /**
     * Free bytes on external storage (internal when it is not mounted).
     */
    public static long getAvailableSize() {
        File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory();
        StatFs stat = new StatFs(root.getPath());
        return stat.getAvailableBytes();
    }
}
