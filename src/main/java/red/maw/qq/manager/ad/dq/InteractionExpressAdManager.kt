/*
 * Requests an interaction express ad through the base class, using a slot that carries only the
 * resource ad code and deep-link support.
 */
package red.maw.qq.manager.ad.dq

import android.app.Activity
import com.bytedance.sdk.openadsdk.AdSlot
import red.maw.qq.R

class InteractionExpressAdManager(activity: Activity) : AdManager(activity) {
    override fun getAdSlot(): AdSlot {
        return AdSlot.Builder()
            .setCodeId(activity.resources.getString(R.string.ADID_INTERACTION_EXPRESS))
            .setSupportDeepLink(true).build()
    }

    override fun loadAd() {
        loadInteractionExpress()
    }
}
