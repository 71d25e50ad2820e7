/*
 * Reports whether the app still lacks any of a given set of runtime permissions, using
 * ContextCompat.checkSelfPermission against the application context.
 */
package red.maw.qq.manager.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

public class Checker {

    private final Context mContext;

    public Checker(@NonNull Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * 是否还有权限未授予
     */
    public boolean lacksPermissions(String... permissions) {
        // Stops at the first denied permission; an empty array finds none and returns false.
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only PERMISSION_DENIED counts as lacking; a granted result returns false.
     */
    private boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) ==
                PackageManager.PERMISSION_DENIED;
    }
}
