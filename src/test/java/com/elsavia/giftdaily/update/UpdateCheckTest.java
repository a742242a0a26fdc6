/*
 * Checks the optional-update path from the settings screen. The action 1 answer reports a newer
 * version and a download URL, and the dialog shows its info. Tapping the update-now button
 * downloads that file to UpdateManager's APK path. The APK body is written as an answer too, so
 * the saved bytes can be compared with it.
 */
package com.elsavia.giftdaily.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.elsavia.giftdaily.Phone;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.StandInServer;
import com.elsavia.giftdaily.common.dialog.NormalUpdateDialog;
import com.elsavia.giftdaily.personal.SettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The update check (UpdateManager, action 1 on the https update host) and its dialog. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Rule
    public StandInServer backend = new StandInServer();

    @Test
    public void optionalUpdateShowsTheDialogAndUpdateNowDownloadsTheApk() throws Exception {
        Phone.prepare();
        backend.write("app-yuedu.portal.example/1.json", "{\"status\":1,\"version\":200,\"versionname\":\"2.0.0\","
                + "\"softsize\":2048,\"softinfo\":\"修复了礼包领取\",\"downurl\":\"https://app-yuedu.portal.example/apk/giftdaily.apk\"}");
        // The body is ASCII only, so the UTF-8 round trip through String keeps the bytes exact and
        // assertArrayEquals can compare them.
        byte[] apk = "apk of version 2.0.0".getBytes(StandardCharsets.UTF_8);
        backend.write("app-yuedu.portal.example/apk/giftdaily.apk", new String(apk, StandardCharsets.UTF_8));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.update_layout).performClick();
        // Only a NormalUpdateDialog ends the wait; any other dialog type keeps it polling.
        StandInServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NormalUpdateDialog);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.info_dialog)).getText().toString().contains("修复了礼包领取"));
        TextView updateNow = (TextView) dialog.findViewById(R.id.yes);
        assertEquals("立即更新", updateNow.getText().toString());
        updateNow.performClick();
        // The dialog must close on the click itself, before the download has finished.
        assertFalse(dialog.isShowing());

        final File target = new File(UpdateManager.getApkPath(settings));
        // The wait ends once the file exists; its bytes must then equal the answer body.
        StandInServer.waitFor(() -> target.isFile());
        assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
    }
}
