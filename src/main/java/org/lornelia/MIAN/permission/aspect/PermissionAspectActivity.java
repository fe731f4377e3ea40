/*
 * Runs a permission request through a transparent activity: requestPermission stores the callback
 * statically and starts this screen with the permissions and request code, onCreate asks the
 * system, and onRequestPermissionsResult takes the callback, closes the screen without animation
 * and reports one outcome. A second request before the first answers replaces the stored callback.
 */
package org.lornelia.MIAN.permission.aspect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.lornelia.MIAN.callback.PermissionCallback;

/**
 * A transparent screen that asks for permissions and tells the callback how the user answered.
 * Permissions already granted are reported at once, without the screen.
 */
public class PermissionAspectActivity extends Activity {
    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final String EXTRA_REQUEST_CODE = "request_code";
    /**
     * Cleared before it is used, so each result is delivered at most once.
     */
    private static PermissionCallback pendingCallback;

    public static void requestPermission(Context context, String[] permissions, int requestCode, PermissionCallback callback) {
        boolean granted = true;
        for (String permission : permissions) {
            // One missing grant sends the whole set to the screen.
            granted &= context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onGranted(requestCode);
            return;
        }
        pendingCallback = callback;
        Intent intent = new Intent(context, PermissionAspectActivity.class)
                .putExtra(EXTRA_PERMISSIONS, permissions)
                .putExtra(EXTRA_REQUEST_CODE, requestCode);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Non-null only after a recreation, when the system request is already showing and must
        // not be asked again.
        if (savedInstanceState == null) {
            requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = pendingCallback;
        pendingCallback = null;
        finish();
        overridePendingTransition(0, 0);
        if (callback == null) {
            return;
        }
        boolean denied = false;
        boolean forever = false;
        for (int i = 0; i < permissions.length; i++) {
            // A shorter grantResults, as on a cancelled request, counts the remaining permissions
            // as denied.
            if (grantResults.length <= i || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                // The rationale check is false once the user chose not to be asked again, so one
                // such refusal makes the whole answer forever.
                forever |= !shouldShowRequestPermissionRationale(permissions[i]);
            }
        }
        // An empty permissions array is reported through onDenied, not onGranted.
        if (!denied && permissions.length > 0) {
            callback.onGranted(requestCode);
        } else if (forever) {
            callback.onDeniedForever(requestCode);
        } else {
            callback.onDenied(requestCode);
        }
    }
}
