/*
 * Declares a listener with success and failure callbacks for a font download, and a static
 * download entry point taking a context, URL and listener.
 */
package red.maw.qq.manager.emoji;

import android.content.Context;

import java.io.File;

public class EmojiFontDownloadUtils {
    public interface OnEmojiFontDownloadListener {
        void onSuccess(File file);

        void onFailed(Throwable throwable);
    }

    public static void downloadFont(Context context, String url, OnEmojiFontDownloadListener listener) {
    }
}
