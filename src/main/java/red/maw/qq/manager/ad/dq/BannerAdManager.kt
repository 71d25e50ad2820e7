/*
 * Builds an ad slot for a banner express ad sized from the screen width and loads the result into
 * a container the caller supplies. getAdSlot picks the ad code and the height from adSizeType.
 * loadAd empties the container first, then hands callbacks to the base class's loadBannerAd.
 */
package red.maw.qq.manager.ad.dq

import android.app.Activity
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import red.maw.qq.R
import red.maw.qq.consts.global

class BannerAdManager(
    activity: Activity,
    private val bannerAdContainerView: ViewGroup,
    private val adSizeType: String? = BANNER_AD_TYPE_600x150,
) : AdManager(activity) {

    override fun getAdSlot(): AdSlot {
        // With screenWidthDp 360, the 600x150 type gives 360 by 90 and the 600x300 type gives 360
        // by 180. Any other value, null included, uses the 600x150 code at 360 by 45.
        val (codeId: String, expressViewWidth: Float,expressViewHeight: Float) = if (adSizeType == BANNER_AD_TYPE_600x150) {
            Triple(
                first = activity.resources.getString(R.string.ADID_BANNER_600x150),
                second = global.screenWidthDp,
                third = global.screenWidthDp * 0.25f
            )
        } else if (adSizeType == BANNER_AD_TYPE_600x300) {
            Triple(
                first = activity.resources.getString(R.string.ADID_BANNER_600x300),
                second = global.screenWidthDp,
                third = global.screenWidthDp * 0.5f
            )
        } else {
            Triple(
                first = activity.resources.getString(R.string.ADID_BANNER_600x150),
                second = global.screenWidthDp,
                third = global.screenWidthDp * 0.125f
            )
        }
        return AdSlot.Builder().setCodeId(codeId)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
            .setAdLoadType(TTAdLoadType.PRELOAD)
            .build()
    }

    override fun loadAd() {
        bannerAdContainerView.removeAllViews()
        // Success clears the container again, so only the newest ad view stays in it. Choosing a
        // dislike option leaves the container empty.
        loadBannerAd(whenSuccess = { adView ->
            bannerAdContainerView.removeAllViews()
            bannerAdContainerView.addView(adView)
        }, whenDisableClick = {
            bannerAdContainerView.removeAllViews()
        })
    }

}
