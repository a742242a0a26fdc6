/*
 * Walks every zip entry once, writing APK entries into the archive's own folder under their bare
 * file name and all other entries under external storage at their full entry path. Only after the
 * zip is closed does it hand the last APK written to the installer, and only if the whole walk
 * finished without an IOException.
 */
package com.elsavia.giftdaily.utils;

import android.content.Context;
import android.os.Environment;

import cn.bd.aide.lib.util.PackageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks a downloaded game archive: the APK inside goes beside the archive, every other entry
 * (the game's data, e.g. Android/obb/...) goes to the same path under external storage. Then the
 * APK is handed to the installer. Runs on the caller's (worker) thread.
 */
public class GameFileExtractor {

    public static void extractGameFiles(Context context, String archivePath) {
        File archive = new File(archivePath);
        File apkDir = archive.getParentFile();
        File dataRoot = Environment.getExternalStorageDirectory();
        String apkPath = null;
        ZipFile zip = null;
        try {
            zip = new ZipFile(archive);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                // Case-insensitive, so ".APK" counts too; any folder part is dropped from an APK
                // name, leaving only the file name.
                boolean isApk = name.toLowerCase().endsWith(".apk");
                File target = isApk ? new File(apkDir, new File(name).getName()) : new File(dataRoot, name);
                // An entry naming a path outside its folder (../) is not written.
                String root = (isApk ? apkDir : dataRoot).getCanonicalPath() + File.separator;
                // The trailing separator keeps a sibling such as "/sdcard2" from passing a check
                // against "/sdcard".
                if (!target.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are made for entries whose folder has no directory entry of its
                // own.
                target.getParentFile().mkdirs();
                copy(zip.getInputStream(entry), new FileOutputStream(target));
                if (isApk) {
                    // With several APKs in the archive, only the last one written is installed.
                    apkPath = target.getAbsolutePath();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Cleared so a partly extracted archive is never installed.
            apkPath = null;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (apkPath != null) {
            PackageUtils.installApk(context, apkPath);
        }
    }

    /**
     * Closes both streams even when reading or writing fails.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
