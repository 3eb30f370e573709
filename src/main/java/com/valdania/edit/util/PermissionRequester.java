/*
 * Checks and requests runtime permissions for an activity, registering a one-time result callback
 * in the activity's ActivityResultRegistry for each request.
 */
package com.valdania.edit.util;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

public final class PermissionRequester {
    /**
     * Counts registrations so each one gets its own registry key: permission#0, permission#1 and
     * so on.
     */
    private static int requests;

    public interface Callback {
        void onGranted();
    }

    /**
     * Calls onGranted at once when every permission is held, else asks the user and calls it once
     * all are granted. A refusal calls nothing.
     */
    public static void request(FragmentActivity activity, Callback callback, String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            // When no permissions are given, the flag stays true and onGranted runs at once.
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onGranted();
            return;
        }
        // A one-slot array lets the callback unregister its own launcher, which isn't assigned yet
        // when the lambda is created.
        ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        ActivityResultLauncher<String[]> request = activity.getActivityResultRegistry().register(
                "permission#" + requests++, new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    launcher[0].unregister();
                    if (!result.containsValue(false)) {
                        callback.onGranted();
                    }
                });
        launcher[0] = request;
        request.launch(permissions);
    }
}
