/*
 * Builds and shows an alert telling the user a feature needs a permission. The alert offers two
 * buttons: cancel finishes the owning activity, and the other opens the system details page for
 * this app and then finishes the activity. Title and message fall back to built-in text when unset
 * or empty. The alert is created lazily on the first show, so setTitle and setMessage only take
 * effect if called before that, or before init is called again.
 */
package red.maw.qq.manager.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

public class PermissionDialog {

    private String title;
    private String message;

    private Activity activity;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;

    public PermissionDialog(Activity activity) {
        this.activity = activity;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    private String getTitle() {
        // Null or empty title falls back to the default text.
        if (PermissionsUtils.isEmpty(title)) {
            return "此功能需要授权";
        }
        return title;
    }

    private String getMessage() {
        if (PermissionsUtils.isEmpty(message)) {
            return "请跳转到 设置 > 应用程序 > 逗情逗趣\n授权后再使用该功能";
        }
        return message;
    }

    public void init() {
        builder = new AlertDialog.Builder(activity);
        builder.setTitle(getTitle());
        builder.setMessage(getMessage());
        {
            builder.setNegativeButton("取消", (dialogInterface, i) -> {
                activity.finish();
            });

            builder.setPositiveButton("打开设置", (dialogInterface, i) -> {
                startAppSettings();
            });

        }
        dialog = builder.create();
    }

    public void show() {
        // Builds the dialog only once; later calls reuse it with the text it was built with.
        if (dialog == null) {
            init();
        }
        dialog.show();
    }

    private static final String PACKAGE_URL_SCHEME = "package:";

    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI plus this app's package name selects this app's own details screen.
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + activity.getPackageName()));
        activity.startActivity(intent);
        // Finishing here means returning from the settings screen does not land back on this
        // activity.
        activity.finish();
    }

    public boolean isShow() {
        // Returns false before any dialog has been built.
        return dialog != null ? dialog.isShowing() : false;
    }
}
