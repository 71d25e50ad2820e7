package red.maw.qq.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.webkit.JavascriptInterface
import android.widget.Toast

import androidx.core.content.FileProvider

import java.io.File

import org.json.JSONObject

import red.maw.qq.consts.userDBHelper
import red.maw.qq.events.EventType
import red.maw.qq.events.notifyEvent
import red.maw.qq.ext.checkPermissions
import red.maw.qq.helper.EmojiDb

class JavaScriptManager(val context: Activity) {

    @JavascriptInterface
    fun handleImage(msg: String?) {
        Log.e("EEEEEEE","我获取的数据："+msg)
        // the url value arrives unquoted, so wrap it in quotes before parsing
        val newMsg = msg?.replace("\"url\":", "\"url\":\"")?.replace("}","\"}")
        // Throws JSONException when the patched text is still not valid JSON; a null msg stays
        // null here.
        val jsonObject = JSONObject(newMsg)
        val type = jsonObject.optString("type")
        val url = jsonObject.optString("url")
        when (type) {
            "save" -> FileDownloadManager.downloadFile(context, url, System.currentTimeMillis().toString() + ".png") { success, path ->
                if (success) {
                    // Runs in the download callback, so path may be null here.
                    context.checkPermissions(path)
                } else {
                    showToast("保存失败")
                }
            }
            "share" -> context.runOnUiThread { saveAndShare(url, 1) }
            "collect" -> {
                // Only the url is known here, so both emoji fields are left empty.
                userDBHelper.collectEmojiMix(EmojiDb("", "", url), true)
                showToast("收藏成功")
                notifyEvent(EventType.EVENT_EMOJI_MIX_COLLECT_CHANGE)
            }
        }
    }

    private fun saveAndShare(url: String, type: Int) {
        // Takes everything after the last slash as the file name, or the whole url when there is
        // no slash.
        val name = url.substring(url.lastIndexOf("/") + 1)
        FileDownloadManager.downloadFile(context.application.filesDir.path + "/emojimix", context, url, name) { success, path ->
            if (success) {
                if (path != null) {
                    shareSticker(path)
                }
            } else {
                showToast("分享失败")
            }
        }
    }

    private fun shareSticker(path: String): Int {
        val file = File(path)
        if (!file.exists()) {
            return 0
        }
        try {
            val intent = Intent(Intent.ACTION_SEND)
            // From N onward a file Uri leaves the app as a FileUriExposedException, so a content
            // Uri plus a read grant is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val authority = "${context.packageName}.fileprovider"
                val contentUri =
                    FileProvider.getUriForFile(context, authority, file)
                intent.putExtra(Intent.EXTRA_STREAM, contentUri)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
            }
            intent.type = "image/*"
            val chooser = Intent.createChooser(intent, "分享到")
            // Checks the bare send intent, not the chooser; with no receiver nothing opens yet 1
            // is still returned.
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(chooser)
            }
            return 1
        } catch (e: Exception) {
            e.printStackTrace()
            showToast("分享失败")
        }
        return 0
    }

    private fun showToast(string: String) {
        context.runOnUiThread { Toast.makeText(context, string, Toast.LENGTH_LONG).show() }
    }
}
