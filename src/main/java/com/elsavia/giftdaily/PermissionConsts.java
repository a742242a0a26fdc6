/*
 * Lists the permissions the app needs: writing external storage and reading phone state.
 */
package com.elsavia.giftdaily;

import android.Manifest;

public class PermissionConsts {
    public static String[] requiredPermissions = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
}
