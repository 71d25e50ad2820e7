/*
 * Checks for an app update by downloading an update-info JSON file through FileDownloadManager and
 * parsing it with ParseJson. It then compares the remote version code with the installed one. The
 * listener receives the force flag, download URL, description and version name, but only when the
 * remote version is newer. In every other case, including a failed download or parse, nothing is
 * reported back.
 */
package red.maw.qq.manager.update;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

import red.maw.qq.consts.Hosts;
import red.maw.qq.manager.FileDownloadManager;

public class UpdateManager {
    public interface ShowUpdateDialogListener {
        void onShowUpdateDialog(boolean isForceUpdate, String downloadUrl, String description, String versionName);
    }

    public static void checkUpdate(Activity activity, ShowUpdateDialogListener listener) {
        FileDownloadManager.downloadFile(activity, Hosts.url("https://app-updates.example/json/updateInfo.json"), "updateInfo.json", (isDownload, filePath) -> {
            Log.e("emojiMakerView", "path=" + filePath);
            Log.e("emojiMakerView", "new File(path).exists()=" + new File(filePath).exists());
            // An empty path means no file was obtained, so parsing is skipped and the listener is
            // not called.
            if (TextUtils.isEmpty(filePath)) {
                return;
            }
            ParseJson.INSTANCE.parseVersionInfo(activity, filePath, (appUpdateResult) -> {
                int version = AppInfoUtil.getVersionCode(activity);
                // The cached JSON is deleted after every check, so the next one asks the server
                // again. The dialog is offered only when the remote version code is strictly higher.
                new File(filePath).delete();
                // A null result from parsing skips the dialog; for example, installed 12 and
                // remote 13 calls the listener, while 13 and 13 does not.
                if (appUpdateResult != null && version < appUpdateResult.getVersion()) {
                    if (listener != null) {
                        listener.onShowUpdateDialog(appUpdateResult.isForceUpdate(), appUpdateResult.getDownloadUrl(),
                                appUpdateResult.getDescription(), appUpdateResult.getVersionName());
                    }
                }
                return null;
            });
        });
    }
}
