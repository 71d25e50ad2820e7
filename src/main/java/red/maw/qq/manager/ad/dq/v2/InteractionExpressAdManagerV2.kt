/*
 * Loads a vertical full-screen video ad for the interaction-express code and shows it as soon as
 * it is cached. On load, the ad is stored and given an interaction listener whose callbacks do
 * nothing; download-type ads also get the shared download listener. The cache callback that
 * carries the ad marks it loaded and displays it on the activity. Each error increments an
 * instance-wide counter and starts a fresh load until the counter reaches maxFailedTime.
 */
package red.maw.qq.manager.ad.dq.v2

import android.app.Activity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import red.maw.qq.R

class InteractionExpressAdManagerV2(activity: Activity) : AdManagerV2(activity) {
    private var mttFullVideoAd: TTFullScreenVideoAd? = null
    /**
     * Reset to false on load and set true once cached; none of the shown code reads it.
     */
    private var mIsLoaded = false
    /**
     * Never reset, so the retry limit covers the whole lifetime of this instance rather than a
     * single initAd call.
     */
    private var failedTime = 0
    override fun getAdSlot(): AdSlot {
        return AdSlot.Builder()
            .setCodeId(activity.resources.getString(R.string.ADID_INTERACTION_EXPRESS))
            .setSupportDeepLink(true)
            .setAdLoadType(TTAdLoadType.LOAD)
            .setOrientation(TTAdConstant.VERTICAL)//期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
            .build()
    }

    override fun loadAd(mTTAdNative: TTAdNative, adSlot: AdSlot) {
        mTTAdNative.loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                mttFullVideoAd = ad
                mIsLoaded = false
                mttFullVideoAd?.apply {
                    setFullScreenVideoAdInteractionListener(object :
                        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                        override fun onAdShow() {
                        }

                        override fun onAdVideoBarClick() {
                        }

                        override fun onAdClose() {
                        }

                        override fun onVideoComplete() {
                        }

                        override fun onSkippedVideo() {
                        }
                    })
                    // Returning from apply skips the download listener for any ad that is not a
                    // download-type ad.
                    if (interactionType != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        return@apply
                    }
                    setDownloadListener(buildTTAppDownloadListener())
                }
            }


            // Display starts here rather than in the load callback, so the video plays only after
            // it has been cached.
            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                mIsLoaded = true
                ad?.showFullScreenVideoAd(
                    activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null
                )
            }

            // This overload does nothing, so display depends entirely on the overload that
            // receives the ad.
            override fun onFullScreenVideoCached() {}

            override fun onError(code: Int, message: String?) {
                showAdLog("InteractionExpressAdManagerV2--->this.id=$this")
                showAdLog("InteractionExpressAdManagerV2--->onError")
                showAdLog("InteractionExpressAdManagerV2--->onError---$code")
                showAdLog("InteractionExpressAdManagerV2--->onError---$message")

                // With maxFailedTime 5, errors one to four each trigger a new request and the
                // fifth stops. That makes at most five attempts, the first load included.
                failedTime += 1
                showAdLog("InteractionExpressAdManagerV2--->onError---failedTime=$failedTime")
                // retry until the failure limit is reached
                if (failedTime < maxFailedTime)
                    loadAd(mTTAdNative, adSlot)
            }
        })
    }

    fun destroy() {

    }
}
