/*
 * Bridges a WebView page to native actions. The page sends a loosely formatted JSON message, which
 * handleImage repairs, parses and sends on to saving, sharing or collecting the image url.
 * Downloads go through FileDownloadManager, and user messages are posted to the UI thread.
 */
package red.maw.qq.manager

import android.app.Activity
import android.content.Context
import android.util.Log
import android.webkit.JavascriptInterface
import android.widget.Toast

import java.io.File

import org.json.JSONObject

import red.maw.qq.consts.userDBHelper
import red.maw.qq.events.EventType
import red.maw.qq.events.notifyEvent
import red.maw.qq.ext.checkPermissions
import red.maw.qq.ext.shareSticker
import red.maw.qq.helper.EmojiDb

class JavaScriptManager(val context: Activity) {

    /**
     * Called from page script on a WebView background thread, which is why UI work below is posted
     * with runOnUiThread.
     */
    @JavascriptInterface
    fun handleImage(msg: String?) {
        Log.e("EEEEEEE","我获取的数据："+msg)
        // the url value arrives unquoted, so wrap it in quotes before parsing
        val newMsg = msg?.replace("\"url\":", "\"url\":\"")?.replace("}","\"}")
        val jsonObject = JSONObject(newMsg)
        val type = jsonObject.optString("type")
        // optString gives an empty string for a missing key, and a type that matches no branch
        // does nothing.
        val url = jsonObject.optString("url")
        when (type) {
            "save" -> FileDownloadManager.downloadFile(context, url, System.currentTimeMillis().toString() + ".png") { success, path ->
                if (success) {
                    context.checkPermissions(path)
                } else {
                    showToast("保存失败")
                }
            }
            "share" -> context.runOnUiThread { saveAndShare(url, 1) }
            "collect" -> {
                // Stored with empty emoji codes, since only the url is known here.
                userDBHelper.collectEmojiMix(EmojiDb("", "", url), true)
                showToast("收藏成功")
                notifyEvent(EventType.EVENT_EMOJI_MIX_COLLECT_CHANGE)
            }
        }
    }

    private fun saveAndShare(url: String, type: Int) {
        // The file name is the text after the last slash, so .../mix/a.png gives a.png.
        val name = url.substring(url.lastIndexOf("/") + 1)
        FileDownloadManager.downloadFile(context.application.filesDir.path + "/emojimix", context, url, name) { success, path ->
            if (success) {
                if (path != null) {
                    context.shareSticker(File(path))
                }
            } else {
                showToast("分享失败")
            }
        }
    }

    private fun showToast(string: String) {
        context.runOnUiThread { Toast.makeText(context, string, Toast.LENGTH_LONG).show() }
    }
}
