/*
 * Base activity that lets a subclass create up to three ad managers on demand and destroys them
 * when the activity is destroyed. Each init method builds one manager for this activity and calls
 * initAdManager right away. The native and banner managers also get a container. Calling an init
 * method again replaces the stored reference.
 */
package red.maw.qq.app

import android.view.ViewGroup

import red.maw.qq.manager.ad.dq.BannerAdManager
import red.maw.qq.manager.ad.dq.InteractionExpressAdManager
import red.maw.qq.manager.ad.dq.NativeExpressAdManager

open class AdActivity : BaseActivity() {

    private var nativeExpressAdManager: NativeExpressAdManager? = null
    private var interactionExpressAdManager: InteractionExpressAdManager? = null
    private var bannerAdManager: BannerAdManager? = null

    fun initNativeExpressAd(viewGroup: ViewGroup) {
        nativeExpressAdManager = NativeExpressAdManager(this, viewGroup)
        nativeExpressAdManager?.initAdManager()
    }

    fun initInteractionExpressAdManager() {
        interactionExpressAdManager = InteractionExpressAdManager(this)
        interactionExpressAdManager?.initAdManager()
    }

    fun initBannerAdManager(viewGroup: ViewGroup) {
        bannerAdManager = BannerAdManager(this, viewGroup)
        bannerAdManager?.initAdManager()
    }

    /**
     * Only the latest manager of each kind is destroyed here; a kind never initialized stays null
     * and is skipped.
     */
    override fun onDestroy() {
        super.onDestroy()
        nativeExpressAdManager?.destroy()
        interactionExpressAdManager?.destroy()
        bannerAdManager?.destroy()
    }

}
