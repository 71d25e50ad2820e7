/*
 * Wraps an activity's runtime permission flow. isLackPermissions stores the array and asks Checker
 * whether any permission is missing, and requestPermissions then asks for that stored array. The
 * activity's result callback passes grantResults to hasAllPermissionsGranted and calls showDialog
 * if any were refused.
 */
package red.maw.qq.manager.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

/**
 * Asks the activity's user for the permissions that are still lacking, with request code 0, and
 * shows PermissionDialog when some are refused.
 */
public class PermissionChecker {
    private final Activity activity;
    private final Checker checker;
    private String[] permissions = new String[0];

    public PermissionChecker(Activity activity) {
        this.activity = activity;
        this.checker = new Checker(activity);
    }

    public boolean isLackPermissions(String[] permissions) {
        // The array is kept so requestPermissions asks for exactly the set that was checked; if no
        // check has run yet, the request is for an empty array.
        this.permissions = permissions;
        return checker.lacksPermissions(permissions);
    }

    public void requestPermissions() {
        ActivityCompat.requestPermissions(activity, permissions, 0);
    }

    public boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty grantResults array counts as all granted, because the loop never runs.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void showDialog() {
        new PermissionDialog(activity).show();
    }
}
