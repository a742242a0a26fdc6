/*
 * Keeps the mode in one process-wide static field. Other packages can set it, but only this
 * package reads it back through getMode, which EnvUtil wraps.
 */
package cn.bd.aide.lib.util;

/**
 * Library-wide settings. The mode is the server environment the app runs against (EnvUtil reads
 * it); 0 until the app sets one.
 */
public class LibConfig {

    private static int mode;

    public static void setMode(int newMode) {
        mode = newMode;
    }

    static int getMode() {
        return mode;
    }
}
