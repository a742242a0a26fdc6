/*
 * Returns the server environment mode exactly as last stored through LibConfig.setMode.
 */
package cn.bd.aide.lib.util;

/**
 * The server environment the app runs against, as set through LibConfig.setMode.
 */
public class EnvUtil {

    public static int getEnv() {
        return LibConfig.getMode();
    }
}
