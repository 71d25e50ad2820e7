/*
 * Inflates a banner layout and, only when hosted in an Activity, creates a BannerAdManager on this
 * view and initialises it. The manager is destroyed when the view leaves its window.
 */
package red.maw.qq.views

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import red.maw.qq.R
import red.maw.qq.manager.ad.dq.BannerAdManager

class DQBannerAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var bannerAdManager:BannerAdManager? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_banner_ad, this)
        initBannerAdManager(this)
    }

    /**
     * A non-Activity context leaves the manager null. A later call replaces the reference, and
     * only the latest manager is destroyed on detach.
     */
    fun initBannerAdManager(viewGroup: ViewGroup) {
        if((context as? Activity) !=null)
        {
            bannerAdManager = BannerAdManager(context as Activity, viewGroup)
            bannerAdManager?.initAdManager()
        }
    }



    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        bannerAdManager?.destroy()
    }

}
