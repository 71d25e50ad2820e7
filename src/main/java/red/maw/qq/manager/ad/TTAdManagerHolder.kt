package red.maw.qq.manager.ad

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk

/** Starts the ad SDK once and hands out its manager. */
object TTAdManagerHolder {
    private var initialized = false

    @JvmStatic
    fun init(context: Context) {
        // Later calls do nothing. The application context keeps the SDK from holding on to an
        // activity.
        if (!initialized) {
            TTAdSdk.init(context.applicationContext)
            initialized = true
        }
    }

    @JvmStatic
    fun get(): TTAdManager = TTAdSdk.getAdManager()
}
