/*
 * Answers two questions: whether the device reports a network connection, and whether a URL
 * answers a HEAD request with status 200.
 */
package red.maw.qq.ext

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import java.net.HttpURLConnection
import java.net.URL

fun Context.networkIsAvailable(): Boolean {
    val connectManager = this.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    // From API 23, an active network is enough; older releases scan every network's info for a
    // connected state.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        connectManager?.activeNetwork != null
    } else {

        //获取所有网络连接的信息
        connectManager?.allNetworkInfo?.forEach {
            if (it.state == NetworkInfo.State.CONNECTED) {
                return true
            }
        }
        false
    }
}

/**
 * [mixEmojiIsAvailable]
 * emojimix 合成接口可否使用
 */
fun String.mixEmojiIsAvailable(): Boolean {
    return try {
        // This static setting disables redirects for all HttpURLConnections created later in the
        // process, so a redirect yields false.
        HttpURLConnection.setFollowRedirects(false)
        val urlConnection = URL(this).openConnection() as HttpURLConnection
        urlConnection.requestMethod = "HEAD"
        urlConnection.responseCode == 200
    } catch (exception: Exception) {
        false
    }
}
