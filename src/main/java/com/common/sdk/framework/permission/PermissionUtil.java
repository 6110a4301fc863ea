/*
 * Requests only the runtime permissions not yet granted and reports a single granted flag. request
 * answers at once when nothing is missing; otherwise it stores the callback in one static slot and
 * asks the system. The host must route its onRequestPermissionsResult here with the same request
 * code.
 */
package com.common.sdk.framework.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * description：申请缺少的权限，结果经 MsdkCore.onRequestPermissionsResult 回到这里
 */
public class PermissionUtil {

    public static final int REQUEST_CODE = 0x6d01;
    /**
     * Single slot: a second request before the first result replaces the earlier callback.
     */
    private static PermissionCallback pending;

    public static void request(Activity activity, String[] permissions, PermissionCallback callback) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // Called synchronously, before request returns.
            callback.onResult(true);
            return;
        }
        pending = callback;
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        boolean granted = true;
        // Any denied entry clears the flag; an empty grantResults leaves it true.
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        PermissionCallback callback = pending;
        // Emptied before the callback, so a callback that starts a new request keeps its own slot.
        pending = null;
        callback.onResult(granted);
    }
}
