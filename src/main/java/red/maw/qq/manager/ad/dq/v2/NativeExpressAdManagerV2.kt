/*
 * Requests one template ad from the ad SDK, renders it and puts the rendered view into the given
 * container, retrying on failure. loadAd sends the request with the slot from getAdSlot. On load,
 * the first ad gets interaction, dislike and, for download ads, download listeners, and then
 * render is called. Errors, render failures, dismissals and dislikes call loadAd again while
 * failedTime stays below maxFailedTime. mTTAd holds the current ad so the next load and destroy
 * can release it, and the companion keeps one shared instance per activity and container pair.
 */
package red.maw.qq.manager.ad.dq.v2

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

import red.maw.qq.R
import red.maw.qq.consts.global

class NativeExpressAdManagerV2(
    activity: Activity,
    val mExpressContainer: ViewGroup
): AdManagerV2(activity) {

    /**
     * The width is the screen width in dp less 16 dp on each side, so a 360 dp screen asks for a
     * 328 dp wide view; the height is passed as 0.
     */
    override fun getAdSlot(): AdSlot {
        return AdSlot.Builder()
            .setCodeId(activity.resources.getString(R.string.ADID_NATIVE_EXPRESS)) //广告位id
            .setSupportDeepLink(true)
            .setAdCount(1) //请求广告数量为1到3条
            .setExpressViewAcceptedSize(
                global.screenWidthDp - 16 * 2,
                0f
            ) //期望模板广告view的size,单位dp
            .build()
    }

    private var mTTAd: TTNativeExpressAd? = null
    /**
     * Counts load errors and render failures across every load of this instance; dismissals and
     * dislikes reload without adding to it.
     */
    var failedTime =0
    /**
     * 加载广告
     * @param mTTAdNative
     * @param adSlot  广告位
     */
    override fun loadAd(mTTAdNative: TTAdNative, adSlot:AdSlot) {
        showAdLog("NativeExpressAdManagerV2--->loadAd")
        // Guards calls from outside the listeners, since the retries below already stop once
        // failedTime reaches maxFailedTime. If maxFailedTime is 3, failures one and two each retry
        // and the third does not.
        if (failedTime > maxFailedTime){
            return
        }
        mTTAdNative.loadNativeExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) {
                showAdLog("NativeExpressAdListener--->this=${this@NativeExpressAdManagerV2}")
                showAdLog("NativeExpressAdListener--->onError")
                showAdLog("NativeExpressAdListener--->onError---$code")
                showAdLog("NativeExpressAdListener--->onError---$message")
                // Clears any ad shown earlier, so a failed load leaves the container empty.
                mExpressContainer.removeAllViews()
                failedTime += 1
                showAdLog("NativeExpressAdListener--->onError---failedTime=$failedTime" )
                if (failedTime < maxFailedTime) {
                    // Retries with the same SDK client and slot. Each retry registers a new
                    // listener, so the chain ends only through the failedTime check.
                    loadAd(mTTAdNative, adSlot)
                }
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                showAdLog("NativeExpressAdListener--->onNativeExpressAdLoad")
                showAdLog("NativeExpressAdListener--->(Show=${ads == null || ads.size == 0})")
                if (ads == null || ads.size == 0) {
                    return
                }
                // Only the first ad is used, matching setAdCount(1). Each load replaces mTTAd and
                // destroys the one before.
                mTTAd?.destroy()
                mTTAd = ads[0]
                mTTAd?.run {
                    setExpressInteractionListener(object : TTNativeExpressAd.AdInteractionListener {
                        override fun onAdClicked(view: View?, type: Int) {
                        }

                        override fun onAdShow(view: View?, type: Int) {
                            showAdLog("AdInteractionListener--->onAdShow")
                        }

                        override fun onRenderFail(
                            view: View?, msg: String?, code: Int
                        ) {
                            showAdLog("AdInteractionListener--->onRenderFail")
                            // A render failure counts like a load error and triggers the same
                            // bounded retry.
                            failedTime += 1
                            showAdLog("AdInteractionListener--->onRenderFail---failedTime=$failedTime" )
                            if (failedTime < maxFailedTime) {
                                loadAd(mTTAdNative, adSlot)
                            }
                        }

                        override fun onAdDismiss() {
                            showAdLog("AdInteractionListener--->onAdDismiss")
                            // Requests a replacement after the ad is dismissed, without counting a
                            // failure.
                            if (failedTime < maxFailedTime) {
                                loadAd(mTTAdNative, adSlot)
                            }
                        }

                        override fun onRenderSuccess(
                            view: View?, width: Float, height: Float
                        ) {
                            showAdLog("AdInteractionListener--->onRenderSuccess")
                            // The rendered view replaces whatever the container held, so only one
                            // ad view is shown at a time.
                            mExpressContainer.removeAllViews()
                            mExpressContainer.addView(view)
                        }
                    })
                    //dislike设置
                    setDislikeCallback(activity, buildAdDislikeCallback {
                        // The block passed here empties the container and requests a new ad, again
                        // bounded by maxFailedTime but without counting a failure.
                        mExpressContainer.removeAllViews()
                        if (failedTime < maxFailedTime) {
                            loadAd(mTTAdNative, adSlot)
                        }
                    })
                    // only download ads need the download listener; every ad is rendered
                    if (interactionType == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        setDownloadListener(buildTTAppDownloadListener())
                    }
                    // The outcome is reported through onRenderSuccess or onRenderFail, which is
                    // why the listeners are attached before this call.
                    render()
                }
            }
        })
    }

    /**
     * Releases the most recently loaded ad; earlier ones were released as they were replaced.
     */
    fun destroy(){
        mTTAd?.destroy()
    }

    companion object {
        private var instance: NativeExpressAdManagerV2? = null

        /**
         * Later calls with the same activity and container return the same instance; another
         * activity or container gets a new one, which replaces the kept instance.
         */
        fun getInstance(activity: Activity, mExpressContainer: ViewGroup) = instance?.takeIf { it.activity == activity && it.mExpressContainer == mExpressContainer } ?: NativeExpressAdManagerV2(activity, mExpressContainer).also { instance=it }
    }
}
