/*
 * Runs the app under Robolectric the way a phone would. start builds and resumes an Activity from
 * an explicit intent. settle then alternates real sleeps, main-looper time and draining of started
 * intents, starting each one found, until no start has happened for quietMillis. visibleTexts and
 * screenshot read the settled screen, plus a dialog only when its context unwraps to that same
 * Activity.
 */
package com.elsavia.giftdaily;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts screens as the phone would: an intent (the launcher's by default) becomes its Activity,
 * and each Activity it goes on to start is started in turn, the main looper's clock and the
 * worker threads running meanwhile, until nothing new has started for a quiet spell. Shared by
 * the start command (StartApp) and the tests; what the phone itself does is in Phone.
 */
public final class AppStart {

    /**
     * Only static helpers; no instance is made.
     */
    private AppStart() {
    }

    /** The launcher's intent for the app, as the home screen sends it. */
    public static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when the package has no launcher Activity.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /**
     * Starts the intent's Activity and follows the Activities it starts, until none has started for
     * quietMillis of real time; returns the last one started (the screen the user sees).
     */
    public static Activity follow(Intent intent, long quietMillis) throws Exception {
        // Starting the first screen and settling it are chained, so the quiet timer begins only
        // after the first Activity is up.
        return settle(start(intent), quietMillis);
    }

    /** Runs the looper and worker threads from the current screen, following what it starts. */
    public static Activity settle(Activity current, long quietMillis) throws Exception {
        // The quiet spell is measured in real time and restarts at every new screen. With
        // quietMillis 2000 and a start at 1500 ms, settling lasts until about 3500 ms.
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < quietMillis) {
            // The real sleep lets worker threads run, and each pass moves the looper's clock 100
            // ms, so about 20 ms of real time advances 100 ms of posted work.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Robolectric hands the started intents back newest first: start them in the order sent
            List<Intent> started = new ArrayList<>();
            // Every intent started since the last pass is drained before any is started.
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                started.add(0, next);
            }
            for (Intent next : started) {
                // Intents without a component are skipped and do not restart the quiet timer.
                if (next.getComponent() != null) {
                    // current ends as the last Activity started; earlier ones stay created but are
                    // not returned.
                    current = start(next);
                    quietSince = System.currentTimeMillis();
                }
            }
        }
        return current;
    }

    /** Creates, starts and resumes the intent's Activity, as the system does for startActivity. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        // Needs an explicit component; an intent without one fails here.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup takes the Activity through create, start and resume, and makes it visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts a user sees: the shown TextViews on screen in the Activity, then in a dialog over it. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = dialogOver(activity);
        if (dialog != null) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    /** The dialog showing over this Activity (one that another screen opened is not over it). */
    private static Dialog dialogOver(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is looked at, so once it is dismissed no dialog is reported, even
        // if an earlier one still shows.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        Context context = dialog.getContext();
        // Dialog contexts are often wrappers; they are unwrapped until an Activity or a
        // non-wrapper is reached.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // Compared by identity, so a dialog from another instance of the same Activity class does
        // not count.
        return context == activity ? dialog : null;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is hidden, so the whole subtree is
        // skipped.
        if (!view.isShown()) {
            return;
        }
        // A TextView with no part on screen is left out even though it is shown.
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are skipped, and the rest are stored trimmed, in tree order.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the Activity's window, and a dialog over it centred, to a PNG file. */
    public static void screenshot(Activity activity, File out) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // createBitmap throws on a zero size, so a window that is not laid out still gets a 1x1
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = dialogOver(activity);
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            // Half-transparent black dims the Activity behind the dialog.
            canvas.drawARGB(0x80, 0, 0, 0);
            canvas.save();
            // Centres the dialog: for example, a 1080-wide bitmap and an 800-wide dialog give an x
            // offset of 140.
            canvas.translate((bitmap.getWidth() - top.getWidth()) / 2f, (bitmap.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
            canvas.restore();
        }
        // getAbsoluteFile gives even a bare file name a parent directory to create.
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }
}
