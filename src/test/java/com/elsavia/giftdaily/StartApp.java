/*
 * Runs the app as a person starting it would and records where it lands, for use from the command
 * line. start launches StubServer on a data folder, prepares the phone and installs the listed
 * packages. It then follows the intent built from system properties until nothing new starts for
 * start.wait ms, optionally taps a MainActivity tab and waits again. The reached screen's visible
 * texts are printed and also written to start.txt beside the PNG screenshot. The server is stopped
 * in finally, even when a step throws.
 */
package com.elsavia.giftdaily;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import server.StubServer;

/**
 * The start command (README, "Start"): `mvn test -Pstart [-Dstart.…]`. Not a test: it starts the
 * backend stand-in with a data folder, boots the app on Robolectric as a phone does (AppContext,
 * the launcher's LoadingActivity, then whatever that goes on to), prints the visible texts of the
 * screen it reached and writes a PNG of it. Settings (system properties):
 * start.data (data folder, default stubs/server/data), start.activity (a screen class, e.g.
 * .game.GameDetailActivity, instead of the launcher), start.extras (name=value,… string extras;
 * int:name=1, long:name=1, bool:name=true for other types), start.uri (the intent's data, e.g.
 * giftdaily://open?type=105&id=MTIz for LoadingActivity), start.tab (0-3: MainActivity's tab to tap),
 * start.packages (apps on the phone, package:versionCode,…; by default two of the sample store's
 * games, one older than the store's version), start.wait (ms with nothing new started before the
 * screen counts as reached, default 3000),
 * start.png (default target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * start.tab value i taps TABS[i]; a value outside 0-3 throws.
     */
    private static final int[] TABS = {R.id.toolbar_home, R.id.toolbar_earn, R.id.toolbar_gift, R.id.toolbar_personal};

    @Test
    public void start() throws Exception {
        File data = new File(System.getProperty("start.data", "stubs/server/data"));
        StubServer server = StubServer.start(Integer.getInteger("http.proxyPort"), Integer.getInteger("https.proxyPort"),
                data);
        try {
            Phone.prepare();
            // Packages are installed before the app starts, so the app sees them from its first
            // check.
            install(System.getProperty("start.packages", "com.example.sanguo:10,com.example.xiaoxiao:3"));
            long quiet = Long.getLong("start.wait", 3000);
            Activity screen = AppStart.follow(intent(), quiet);
            String tab = System.getProperty("start.tab");
            // The tab is tapped only when the reached screen is MainActivity; otherwise start.tab
            // is ignored.
            if (tab != null && screen instanceof MainActivity) {
                ((RadioGroup) screen.findViewById(R.id.toolbar_rgp)).findViewById(TABS[Integer.parseInt(tab)])
                        .performClick();
                screen = AppStart.settle(screen, quiet);
            }
            List<String> texts = AppStart.visibleTexts(screen);
            StringBuilder out = new StringBuilder("=== " + screen.getClass().getName() + " ===\n");
            for (String text : texts) {
                out.append(text).append('\n');
            }
            File png = new File(System.getProperty("start.png", "target/start.png"));
            AppStart.screenshot(screen, png);
            out.append("=== PNG: ").append(png.getAbsolutePath()).append(" ===\n");
            System.out.print(out);
            // start.txt goes into the PNG's folder, which with the defaults is target.
            Files.write(new File(png.getAbsoluteFile().getParentFile(), "start.txt").toPath(),
                    out.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            server.stop();
        }
    }

    private static void install(String packages) {
        // Entries have the form package[:versionCode]. Blank entries are skipped and a missing
        // code means 1, so "com.example.sanguo:10" installs versionCode 10 with versionName "10".
        for (String entry : packages.split(",")) {
            if (entry.trim().isEmpty()) {
                continue;
            }
            String[] parts = entry.trim().split(":");
            PackageInfo info = new PackageInfo();
            info.packageName = parts[0];
            info.versionCode = parts.length > 1 ? Integer.parseInt(parts[1]) : 1;
            info.versionName = String.valueOf(info.versionCode);
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    private static Intent intent() {
        String activity = System.getProperty("start.activity");
        Intent intent = AppStart.launcherIntent();
        if (activity != null) {
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            // A leading dot is prefixed with the app's package, so ".game.GameDetailActivity"
            // names the app's game screen. A given activity replaces the launcher intent entirely,
            // and only start.uri and start.extras are added to it.
            intent = new Intent().setComponent(new ComponentName(pkg, activity.startsWith(".") ? pkg + activity : activity));
        }
        String uri = System.getProperty("start.uri");
        if (uri != null) {
            intent.setData(Uri.parse(uri));
        }
        String extras = System.getProperty("start.extras", "");
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            // Pairs with no '=' or with an empty name are skipped. A value can't contain a comma,
            // because pairs are split on commas first.
            if (eq <= 0) {
                continue;
            }
            String name = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            // A typed prefix picks the extra's type and is stripped from the name, so
            // "int:index=2" puts int 2 under "index"; a malformed number throws.
            if (name.startsWith("int:")) {
                intent.putExtra(name.substring(4), Integer.parseInt(value));
            } else if (name.startsWith("long:")) {
                intent.putExtra(name.substring(5), Long.parseLong(value));
            } else if (name.startsWith("bool:")) {
                intent.putExtra(name.substring(5), Boolean.parseBoolean(value));
            } else {
                intent.putExtra(name, value);
            }
        }
        return intent;
    }
}
