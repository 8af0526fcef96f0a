/* Stand-in for the nabinbhandari Permissions library's PermissionHandler (not served here). */
package com.nabinbhandari.android.permissions;

public abstract class PermissionHandler {
    public abstract void onGranted();
}
