/*
 * Downloads a URL to a file with OkHttp and reports the outcome on the activity's UI thread
 * through IFileDownloadListener. A file already present with nonzero length is returned at once.
 * Otherwise the request runs asynchronously, the body is streamed to disk, and each failure goes
 * through retry, which counts attempts in the static field times. After three retries it reports
 * failure with an empty path. The counter is a single static field shared by every download.
 */
package red.maw.qq.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FileDownloadManager {
    /**
     * Retry count for the current download. The Activity and preview entry points reset it to 0,
     * the overload taking parentPath first leaves it as it is, and retry raises it.
     */
    private static int times = 0;
    //Download result listener
    public interface IFileDownloadListener {
        void onDownloadFinish(boolean success, String path);
    }
    public static void downloadFile(final Activity activity, String url, String fileName, final IFileDownloadListener downloadListener) {
        times = 0;
        // Files go into a DQDQ folder under the app's getFilesDir directory.
        String parentPath = activity.getFilesDir().getPath() + File.separator + "DQDQ";
        downloadFile(parentPath, activity, url, fileName, downloadListener);
    }

    public static void downloadFileForPreView(String parentPath, final Activity activity, String url, String fileName, final IFileDownloadListener downloadListener) {
        times = 0;
        downloadFile(parentPath, activity, url, fileName, downloadListener);
    }


    private static void retry(String parentPath, final Activity activity, String url, String fileName, final IFileDownloadListener downloadListener) {
        Log.e("emojiMakerView", "Download retry =" + times);
        // Since times starts at 0, failures at 0, 1 and 2 each retry, so at most four attempts are
        // made. The fourth failure reports false with an empty path on the UI thread.
        if (times < 3) {
            times++;
            downloadFile(parentPath, activity, url, fileName, downloadListener);
        } else {
            activity.runOnUiThread(() -> downloadListener.onDownloadFinish(false, ""));
        }
    }

    public static void downloadFile(final String parentPath, final Activity activity, String url, String fileName, final IFileDownloadListener downloadListener) {
        String name;
        // With no name given, the last path segment of the decoded URL is used. For example,
        // .../a%20b.png is saved as "a b.png".
        if (TextUtils.isEmpty(fileName)) {
            String decodeUrl = URLDecoder.decode(url);
            name = decodeUrl.substring(decodeUrl.lastIndexOf("/") + 1);
        } else {
            name = fileName;
        }
        Log.e("emojiMakerView", "Save Name =" + name);

        File destDir = new File(parentPath);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        File file = new File(parentPath + File.separator + name);
        Log.e("emojiMakerView", "file getAbsolutePath =" + file.getAbsolutePath());
        Log.e("emojiMakerView", "file exist =" + file.exists());
        // A zero-length file does not count as a cache hit: it is deleted and fetched again.
        if (file.exists() && file.length() <= 0) {
            file.delete();
        }
        if (file.exists()) {
            // A cache hit is still posted to the UI thread, so callers get the result on the same
            // thread either way.
            activity.runOnUiThread(() -> downloadListener.onDownloadFinish(true, file.getAbsolutePath()));
            return;
        }
        final String saveName = name;
        // A new client is made for each call. enqueue runs the callbacks off the UI thread, which
        // is why every result is posted with runOnUiThread.
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("emojiMakerView", "Download onFailure =" + e.getLocalizedMessage());
                // Retries pass the original fileName, so the save name is derived the same way
                // again.
                retry(parentPath, activity, url, fileName, downloadListener);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The folder is recreated if it has gone missing since the check made before the
                // request.
                File destDir = new File(parentPath);
                if (!destDir.exists()) {
                    destDir.mkdirs();
                }
                File file1 = new File(destDir, saveName);
                // An error status such as 404 brings no file: it is closed and retried like a
                // failed write.
                if (!response.isSuccessful()) response.close();
                // Only a successful response reaches writeFile. A null or empty path sends the
                // download back through retry.
                String path = response.isSuccessful() ? writeFile(response.body(), file1) : null;
                Log.e("emojiMakerView", "Download onResponse =" + path);
                if (TextUtils.isEmpty(path)) {
                    retry(parentPath, activity, url, fileName, downloadListener);
                } else {
                    activity.runOnUiThread(() -> downloadListener.onDownloadFinish(true, path));
                }
            }
        });
    }

    /**
     * Streams the body in 1 KB chunks, and try-with-resources closes both streams. Any failure
     * deletes the partial file and returns null, which the caller counts as a failed attempt.
     */
    private static String writeFile(ResponseBody response, File file) {
        try (InputStream is = response.byteStream();
             FileOutputStream fos = new FileOutputStream(file)) {
            byte[] bytes = new byte[1024];
            int len;
            while ((len = is.read(bytes)) != -1) {
                fos.write(bytes, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (file.exists()) {
            file.delete();
        }
        return null;
    }

    /**
     * Reads the whole body into memory, then copies it to the file in 8 KB chunks. It returns the
     * absolute path on success and null on any read or write error.
     */
    private static String writeFile(Response response, File file) {
        try {
            //Read the whole body into memory
            byte[] fileReader = response.body().bytes();
            try (OutputStream output = new FileOutputStream(file);
                 InputStream input = new ByteArrayInputStream(fileReader)) {

                byte[] data = new byte[8 * 1024];
                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }

                output.flush();
                input.close();
                output.close();
                return file.getAbsolutePath();
            } catch (Exception e) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
