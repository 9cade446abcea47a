/*
 * Checks runtime permissions against the application context and maps five known permissions to
 * user-facing text shown as a toast. The singleton is built lazily through a holder class, so its
 * construction is thread-safe without explicit locking.
 */
package com.peltero.base.manager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.peltero.base.R;
import com.peltero.base.helper.ApplicationHelper;
import com.peltero.utils.ToastUtils;

public class PermissionManager {

    /**
     * The JVM initializes this holder, and so the instance, only on the first getInstance call.
     */
    private static class SingleHolder {
        static final PermissionManager instance = new PermissionManager();
    }

    public static PermissionManager getInstance() {
        return SingleHolder.instance;
    }

    private PermissionManager() {
    }

    /**
     * A permission counts as missing only when the check returns PERMISSION_DENIED.
     */
    private boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(ApplicationHelper.getInstance().getContext(), permission) ==
                PackageManager.PERMISSION_DENIED;
    }

    public boolean lacksPermissions(String permission) {
        return lacksPermission(permission);
    }

    /**
     * Returns true as soon as one permission is missing; an empty argument list returns false. A
     * call with a single string resolves to the one-argument overload instead.
     */
    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    public String toDescription(Context context, String permission) {
        String sb;
        // A switch on a null string throws NullPointerException; any permission not listed yields
        // "".
        switch (permission) {
            case Manifest.permission.CAMERA:
                sb = context.getResources().getString(R.string.permission_camera);
                break;
            case Manifest.permission.CALL_PHONE:
                sb = context.getResources().getString(R.string.permission_call_phone);
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                sb = context.getResources().getString(R.string.permission_storage);
                break;
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                sb = context.getResources().getString(R.string.permission_location);
                break;
            case Manifest.permission.READ_PHONE_STATE:
                sb = context.getResources().getString(R.string.permission_read_phone);
                break;
            default:
                sb = "";
                break;
        }
        return sb;
    }

    public void toastTip(Context context, String permission) {
        String desc = toDescription(context, permission);
        // Permissions not listed map to "", so no toast is shown for them.
        if (!TextUtils.isEmpty(desc)) {
            ToastUtils.show(context, desc);
        }
    }

}
