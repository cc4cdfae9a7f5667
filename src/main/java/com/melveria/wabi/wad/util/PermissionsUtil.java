/*
 * Wraps ContextCompat.checkSelfPermission for two permissions and answers true only for
 * PERMISSION_GRANTED.
 */
package com.melveria.wabi.wad.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Checks, without asking, whether the runtime permissions the history lists need are granted.
 */
public final class PermissionsUtil {

    private PermissionsUtil() {
    }

    /**
     * READ_CONTACTS: contact photos in the history rows.
     */
    public static boolean hasContactsPermission(Context context) {
        return isGranted(context, Manifest.permission.READ_CONTACTS);
    }

    /**
     * READ_CALL_LOG: the call log screen.
     */
    public static boolean hasCallLogPermission(Context context) {
        return isGranted(context, Manifest.permission.READ_CALL_LOG);
    }

    private static boolean isGranted(Context context, String permission) {
        // Before runtime permissions existed, this is true whenever the manifest declares the
        // permission, because grants happened at install time.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
