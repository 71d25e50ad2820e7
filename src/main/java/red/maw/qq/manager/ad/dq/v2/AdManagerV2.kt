/*
 * Base for the second-version ad loaders. initAd creates a TTAdNative for the activity, asks the
 * SDK holder for permissions if needed, takes the slot from the subclass's getAdSlot, and passes
 * both to the subclass's loadAd. Subclasses therefore decide only the slot and how loading and
 * display proceed. Shared helpers build a dislike callback, which forwards a chosen option to the
 * caller, and a download listener, which records that download progress has been seen.
 */
package red.maw.qq.manager.ad.dq.v2

import android.app.Activity
import android.util.Log
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import red.maw.qq.manager.ad.TTAdManagerHolder

abstract class AdManagerV2(val activity: Activity) {
    /**
     * Retry limit that subclasses compare against their own failure counters.
     */
    val maxFailedTime = 5

    private var mTTAdNative: TTAdNative? = null
    private var adSlot: AdSlot? = null
    fun initAd() {
        showAdLog("AdManagerV2--->initAd")
        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity)
        TTAdManagerHolder.get().requestPermissionIfNecessary(activity)
        adSlot = getAdSlot()
        // Copies the properties to locals so the null checks can smart-cast, which mutable
        // properties do not allow.
        val mTTAdNativeLocal = mTTAdNative
        val adSlotLocal = adSlot
        if (mTTAdNativeLocal != null && adSlotLocal != null) {
            loadAd(mTTAdNativeLocal, adSlotLocal)
        }
    }

    abstract fun getAdSlot(): AdSlot
    abstract fun loadAd(mTTAdNative: TTAdNative, adSlot: AdSlot)

    /**
     * Set true on the first download-progress callback and never reset. None of the shown code
     * reads it.
     */
    private var mHasShowDownloadActive = false

    fun showAdLog(s: String?) {
        // Logs at error level under the tag ADLog. A null message is printed as the text null.
        Log.e("ADLog", s.toString())
    }

    fun buildAdDislikeCallback(whenDisableClick: () -> Unit) =
        object : TTAdDislike.DislikeInteractionCallback {
            override fun onShow() {
                showAdLog("DislikeInteractionCallback--->onShow")
            }

            override fun onCancel() {
                showAdLog("DislikeInteractionCallback--->onCancel")
            }

            // Only a chosen dislike option runs the caller's action; show and cancel just log.
            override fun onSelected(position: Int, value: String, enforce: Boolean) {
                showAdLog("DislikeInteractionCallback--->onSelected")
                whenDisableClick()
            }
        }

    fun buildTTAppDownloadListener() = object : TTAppDownloadListener {
        override fun onIdle() {
        }

        override fun onDownloadActive(
            totalBytes: Long,
            currentBytes: Long,
            fileName: String?,
            appName: String?
        ) {
            if (!mHasShowDownloadActive) {
                mHasShowDownloadActive = true
            }
        }

        override fun onDownloadPaused(
            totalBytes: Long,
            currentBytes: Long,
            fileName: String?,
            appName: String?
        ) {
        }

        override fun onDownloadFailed(
            totalBytes: Long,
            currentBytes: Long,
            fileName: String?,
            appName: String?
        ) {
        }

        override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
        }

        override fun onInstalled(fileName: String?, appName: String?) {
        }
    }
}
