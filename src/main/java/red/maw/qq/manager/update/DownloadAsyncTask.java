/*
 * Downloads an update APK in the background, showing a non-cancellable progress dialog, then opens
 * the system installer. onPreExecute shows the dialog. doInBackground streams the response into a
 * fixed file under the app's files directory, publishes percentages and returns 1. It returns 0 on
 * any exception or when the file is not signed like the running app. onPostExecute dismisses the
 * dialog, then either launches the installer and finishes the activity or shows a failure toast.
 * Every download writes the same path, so a new download replaces the previous file.
 */
package red.maw.qq.manager.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import red.maw.qq.R;
import red.maw.qq.consts.Hosts;

public class DownloadAsyncTask extends AsyncTask<Void, Integer, Integer> {
    private String downloadUrl;
    /**
     * Fixed path in the app's own files, which no other app can write between the signature check
     * and the install; each download overwrites the same APK file.
     */
    private final String FILE_PATH;
    private final String FILE_NAME;
    private CommonProgressDialog progressDialog;
    private Activity activity;

    public DownloadAsyncTask(Activity activity, String downloadUrl) {
        this.activity = activity;
        this.downloadUrl = downloadUrl;
        // The directory and file paths are fixed at construction from the activity's files
        // directory.
        FILE_PATH = activity.getFilesDir() + "/DouQu/";
        FILE_NAME = FILE_PATH + "DouQingDouQu.apk";
        this.progressDialog = new CommonProgressDialog(activity);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("正在下载");
        View titleView = LayoutInflater.from(activity).inflate(R.layout.layout_title_dialog, null);
        progressDialog.setCustomTitle(titleView);
        progressDialog.setMessage("正在下载");
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
    }

    @Override
    protected void onPreExecute() {
        progressDialog.show();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        HttpURLConnection connection = null;
        InputStream is = null;
        FileOutputStream os = null;
        try {
            URL url = new URL(Hosts.url(downloadUrl));
            connection = (HttpURLConnection) url.openConnection();
            is = connection.getInputStream();
            // Can be -1 when the server does not send a length; progress is then not published.
            // For a 5 MB file at 2.5 MB it is 50.
            long length = connection.getContentLength();
            File saveFile = new File(FILE_PATH);
            if (!saveFile.exists()) {
                // mkdir creates only the last directory level; if it fails, opening the output
                // stream throws and the task returns 0.
                saveFile.mkdir();
            }
            // FileOutputStream truncates any earlier file at this path before writing.
            os = new FileOutputStream(new File(FILE_NAME));
            long total = 0;
            int len;
            // A 1 MiB buffer; each read may fill less of it, so only len bytes are written.
            byte buf[] = new byte[1024 * 1024];
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
                total += len;
                // The float division keeps the fraction; integer division would give 0 until the
                // last read.
                if (length > 0)
                    publishProgress((int) (((float) total / length) * 100));
            }
            os.flush();
            // Closing before the signature check makes sure all bytes are on disk when the package
            // manager parses the file; setting os to null keeps the finally block from closing it
            // again.
            os.close();
            os = null;
            File apkFile = new File(FILE_NAME);
            // A file that fails the check is deleted, so it cannot be installed later from this
            // path.
            if (!isSignedLikeThisApp(apkFile)) {
                apkFile.delete();
                return 0;
            }
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            try {
                if (os != null)
                    os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @SuppressWarnings("deprecation")
    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = activity.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // Archive info is null when the file is not a parseable APK; an archive with no signatures
        // also fails.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            // Both the package name and the whole signature array must match; Arrays.equals
            // compares the signatures element by element and in order.
            return activity.getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // Failing to look up the app's own package counts as a failed check.
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // values[0] is the percentage published from doInBackground, from 0 to 100.
        progressDialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Integer result) {
        progressDialog.dismiss();
        // Only 1 means a downloaded and verified file; 0 or null shows the failure toast.
        if (result != null && result == 1) {
            installApp();
        } else {
            Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void installApp() {
        File file = new File(FILE_NAME);
        // If the file is gone, nothing is launched and the activity stays open.
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri fileUri;
        //安卓7.0默认关闭了私有资源暴露出去的权限
        //解决这个问题就需要用到FileProvider
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared for this app, and the file must lie
            // under a path that provider exposes.
            fileUri = FileProvider.getUriForFile(activity, "red.maw.qq.fileprovider", file);
            // Lets the installer read the content URI without holding storage permission itself.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Below Android 7.0 a plain file URI is passed to the installer.
            fileUri = Uri.parse("file://" + file.toString());
        }
        intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
        // The activity is finished after the installer is launched.
        activity.finish();
    }
}
