package red.maw.qq.manager.update

import android.app.Activity
import android.text.TextUtils
import com.google.gson.Gson
import java.io.File
import red.maw.qq.bean.AppUpdateResult

object ParseJson {

    fun parseVersionInfo(
        activity: Activity,
        path: String,
        whenParse: (appUpdateResult: AppUpdateResult) -> Unit
    ) {
        // Reading and parsing run on a new thread so file I/O stays off the main thread; the
        // callback is posted back to the UI thread.
        Thread {
            try {
                if (!File(path).exists()) return@Thread
                val result = File(path).bufferedReader().use { it.readText() }
                // An empty file produces no callback at all, just like a missing file.
                if (!TextUtils.isEmpty(result)) {
                    val updateResult = Gson().fromJson<AppUpdateResult>(
                        result,
                        AppUpdateResult::class.java
                    )
                    activity.runOnUiThread {
                        whenParse(updateResult)
                    }
                }
            } catch (e: Exception) {
                // A file that can't be read or parsed gives no callback either; it is dropped so
                // the next check asks the server again.
                e.printStackTrace()
                File(path).delete()
            }
        }.start()
    }
}
