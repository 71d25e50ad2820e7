package red.maw.qq.manager.update;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

import red.maw.qq.manager.FileDownloadManager;

public class UpdateManager {
    public interface ShowUpdateDialogListener {
        void onShowUpdateDialog(boolean isForceUpdate, String downloadUrl, String description, String versionName);
    }

    public static void apiVersionN(Activity activity, ShowUpdateDialogListener listener) {
        // The callback is skipped when the download gives an empty path.
        FileDownloadManager.downloadFile(activity, "https://app-updates.example/json/updateInfo.json", "updateInfo.json", (isDownload, filePath) -> {
            Log.e("emojiMakerView", "path=" + filePath);
            Log.e("emojiMakerView", "new File(path).exists()=" + new File(filePath).exists());
            if (TextUtils.isEmpty(filePath)) {
                return;
            }
            ParseJson.INSTANCE.parseVersionInfo(activity, filePath, (appUpdateResult) -> {
                int version = AppInfoUtil.getVersionCode(activity);
                // The dialog is offered only when the remote version code is strictly higher. The
                // cached JSON is deleted only in that case.
                if (appUpdateResult != null && version < appUpdateResult.getVersion()) {
                    new File(filePath).delete();
                    if (listener != null) {
                        listener.onShowUpdateDialog(appUpdateResult.isForceUpdate(), appUpdateResult.getDownloadUrl(),
                                appUpdateResult.getDescription(), appUpdateResult.getVersionName());
                    }
                }
                // Unit-returning lambda for Kotlin.
                return null;
            });
        });
    }
}
