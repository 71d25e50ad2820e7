/*
 * Requests a set of runtime permissions on behalf of a calling activity and reports success
 * through the activity result. toPermissionActivity packs the permissions into the "PERMISSIONS"
 * extra and starts this activity for a result. onCreate asks PermissionChecker whether any
 * permission is missing. If none is missing, it finishes at once with RESULT_CODE_GRANTED.
 * Otherwise it requests them, and the answer either finishes with RESULT_CODE_GRANTED or shows the
 * checker's dialog.
 */
package red.maw.qq.manager.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

public class PermissionActivity extends AppCompatActivity {
    /**
     * 权限回调码
     */
    public static final int RESULT_CODE_GRANTED = 255;
    private PermissionChecker permissionChecker;
    private String[] PERMISSIONS;

    public static void toPermissionActivity(Activity activity, String[] permissions, int requestCode) {
        // With no permissions nothing is started, so the caller's onActivityResult is never called
        // for this requestCode.
        if (permissions == null || permissions.length == 0) {
            return;
        }
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra("PERMISSIONS", permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key must match the one written in toPermissionActivity.
        this.PERMISSIONS = getIntent().getStringArrayExtra("PERMISSIONS");
        permissionChecker = new PermissionChecker(this);
        if (permissionChecker.isLackPermissions(PERMISSIONS)) {
            permissionChecker.requestPermissions();
        } else {
            onAllPermissionsGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for request code 0 are handled; results with other codes are passed to
        // super and otherwise ignored.
        if (requestCode == 0) {
            if (permissionChecker.hasAllPermissionsGranted(grantResults)) {
                onAllPermissionsGranted();
            } else {
                permissionChecker.showDialog();
            }
        }
    }

    private void onAllPermissionsGranted() {
        // The caller receives 255 as resultCode in onActivityResult, paired with the requestCode
        // it passed in.
        setResult(RESULT_CODE_GRANTED);
        finish();
    }
}
