/*
 * Callback for a permission request's result; each method receives the request code.
 */
package org.lornelia.MIAN.callback;

public interface PermissionCallback {
    void onDenied(int requestCode);
    void onDeniedForever(int requestCode);
    void onGranted(int requestCode);
}
