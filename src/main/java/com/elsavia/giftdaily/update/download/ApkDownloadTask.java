/*
 * Streams an APK from url into a side file named path plus ".tmp" on its own thread, and renames
 * it to path only once the whole body has arrived, so path never holds a partial download. Every
 * listener event and the optional install are posted to a main-thread handler, in the order start,
 * progress, then success or failure. The listener should be set before start, since an event that
 * runs while it is null is dropped.
 */
package com.elsavia.giftdaily.update.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.bd.aide.lib.util.PackageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new APK to path on a worker thread and reports to the listener on the main
 * thread. With installWhenDone (the forced update) the installer is opened as soon as the file is
 * complete; otherwise the file waits for UpdateManager.checkLocalPackage on the next start.
 */
public class ApkDownloadTask {

    private final Context context;
    private final String url;
    private final String path;
    private final boolean installWhenDone;
    /**
     * Bound to the main looper, so everything posted through it runs on the UI thread whichever
     * thread called start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DownloadListener2 listener;

    public ApkDownloadTask(Context context, String url, String path, boolean installWhenDone) {
        this.context = context;
        this.url = url;
        this.path = path;
        this.installWhenDone = installWhenDone;
    }

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    public void start() {
        // Each call to start runs one download on a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "ApkDownloadTask").start();
    }

    private void download() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadStart();
            }
        });
        File file = new File(path);
        // Bytes go to this side file first; the rename at the end is what makes path appear.
        File part = new File(path + ".tmp");
        HttpURLConnection connection = null;
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Any status other than 200 is turned into an exception and takes the failure path.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            // This is -1 when the server sends no length, which turns off the progress reports
            // below.
            final long total = connection.getContentLength();
            long done = 0;
            long lastReport = 0;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // at most one report per percent, and only when the size is known
                    if (total > 0 && (done - lastReport) * 100 >= total) {
                        // E.g. with total 2,000,000 a report fires each time at least 20,000 more
                        // bytes have arrived since the last one, about 100 reports in all.
                        lastReport = done;
                        // Copied into a final local because done keeps changing after the post.
                        final long soFar = done;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onDownloadProgress(soFar, total);
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // renameTo returns false rather than throwing, so the failure is raised here to reach
            // the catch.
            if (!part.renameTo(file)) {
                throw new java.io.IOException("cannot move " + part + " to " + file);
            }
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadSuccess();
                }
            });
            if (installWhenDone) {
                // Posted straight to the handler, not through post, so the installer opens even
                // when no listener is set.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        PackageUtils.installApk(context, path);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Removes only the partial side file; a complete file already at path is left in
            // place.
            part.delete();
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadFailed();
                }
            });
        } finally {
            // connection is still null if opening the URL failed.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Events go to the listener only when one was set.
     */
    private void post(final Runnable event) {
        // The listener is checked when the event runs on the main thread, not when it is posted.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    event.run();
                }
            }
        });
    }
}
