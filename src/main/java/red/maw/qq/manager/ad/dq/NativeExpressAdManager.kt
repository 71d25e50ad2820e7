/*
 * Loads one native express ad into the given container. The slot asks for a width of the screen
 * width minus 32 dp and passes 0 as the height. Every outcome of loadAd starts by emptying the
 * container, so an error or a dislike leaves it blank, and success leaves just the new view.
 */
package red.maw.qq.manager.ad.dq

import android.app.Activity
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import red.maw.qq.R
import red.maw.qq.consts.global

class NativeExpressAdManager(activity: Activity,private val mExpressContainer:ViewGroup) :
    AdManager(activity) {
    override fun getAdSlot(): AdSlot {
        return AdSlot.Builder()
            .setCodeId(activity.resources.getString(R.string.ADID_NATIVE_EXPRESS))
            .setSupportDeepLink(true)
            .setAdCount(1) // 请求广告数量为1到3条
            .setExpressViewAcceptedSize(global.screenWidthDp-32, 0f) //期望模板广告view的size,单位dp
            .build()
    }

    override fun loadAd() {
        loadNativeExpressAd(whenError = {
            mExpressContainer.removeAllViews()
        }, whenSuccess = { view, ad ->
            mExpressContainer.removeAllViews()
            mExpressContainer.addView(view)
        }, whenDisableClick = {
            mExpressContainer.removeAllViews()
        })
    }

}
