/*
 * A JUnit rule around StubServer. Before each test it creates a temporary data folder and starts
 * the server on the ports named by http.proxyPort and https.proxyPort. After the test it waits for
 * the app's calls still in flight, stops the server and deletes the folder. Tests call write
 * before triggering a request, and can read back what was received.
 */
package com.elsavia.giftdaily;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import android.os.Looper;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import server.StubServer;

/**
 * The backend stand-in (stubs/server) for a test: started on the ports surefire's http and https
 * proxy settings send the app's URLs to, answering from a data folder the test writes.
 */
public class StandInServer extends ExternalResource {

    private final TemporaryFolder folder = new TemporaryFolder();
    private StubServer server;

    @Override
    protected void before() throws Throwable {
        folder.create();
        server = StubServer.start(Integer.getInteger("http.proxyPort"), Integer.getInteger("https.proxyPort"),
                folder.getRoot());
    }

    @Override
    protected void after() {
        // Settling comes before stopping, so a late answer is delivered in this test and never
        // reaches the next one after its screens are gone.
        settleCalls();
        stop();
        folder.delete();
    }

    /** Writes one data file, e.g. "4022.json" (an action's answer) or "img/a.png". */
    public void write(String name, String content) throws IOException {
        File file = new File(folder.getRoot(), name);
        // Parent folders are created so that nested names such as "img/a.png" work; an existing
        // file is overwritten.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A request runs on a worker thread and its answer is posted to the main looper: idles the
     * looper until the condition holds (10 s at most).
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // fail throws, which ends the loop.
                fail("timed out waiting for the stand-in's answer");
            }
            Thread.sleep(10);
            // Sleeping and then idling lets the worker thread post its answer and the main looper
            // run it, in 10 ms steps within the 10 s limit.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The app's calls still on their way (BaseTask threads at work) get their answers in the test
     * that made them, not in the next one, where their screens are gone.
     */
    private static void settleCalls() {
        long end = System.currentTimeMillis() + 5000;
        // Waits at most 5 s while any thread named BaseTask is runnable, then idles once so the
        // answers they posted run now. An interrupt returns without idling.
        while (System.currentTimeMillis() < end && Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> "BaseTask".equals(t.getName()) && t.getState() == Thread.State.RUNNABLE)) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each request the stand-in has decoded, as "<action> <body JSON>". */
    public List<String> received() {
        return server.received();
    }

    public void stop() {
        // The null check makes stop safe to call before after() runs, and safe to call twice.
        if (server != null) {
            server.stop();
            server = null;
        }
    }
}
