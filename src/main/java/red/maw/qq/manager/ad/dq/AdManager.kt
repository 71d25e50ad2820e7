/*
 * Wraps the TTAdSdk native-ad client for one Activity. A subclass supplies the AdSlot and its own
 * loadAd. initAdManager must run first: it creates the client, may request permissions, builds the
 * slot, then calls loadAd. Banner, native express and full-screen video requests all reuse that
 * slot. Results reach callers through lambdas, except video, which shows itself once cached. All
 * three request paths share one failedTime counter: they retry after load errors or render
 * failures until it reaches maxFailedTime, then reset it. The last express ad loaded is kept so
 * destroy can release it.
 */
package red.maw.qq.manager.ad.dq

import android.app.Activity
import android.util.Log
import android.view.View
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import red.maw.qq.manager.SPUtil
import red.maw.qq.manager.ad.TTAdManagerHolder

/** AdManager 广告管理类
 * 创建一个AD管理对象
 * initAdManager 进行初始化
 * 通过需要在 获取到时 调用
 * loadBannerAd();
 * loadNativeExpressAd();
 */
abstract class AdManager(val activity: Activity) {
    /**
     * Retry limit shared by every load path; the private setter lets only this class change it,
     * and the shown code never does, so it stays 3.
     */
    var maxFailedTime = 3
        private set
    /**
     * Counts failures across banner, native and full-screen loads alike; it returns to 0 when the
     * limit is reached, and also after a successful native express render.
     */
    private var failedTime = 0
    /**
     * Latest full-screen video ad handed over by the SDK; each successful video load replaces it.
     */
    private var mttFullVideoAd: TTFullScreenVideoAd? = null
    /**
     * Latest banner or native express ad; both load paths overwrite it, and destroy releases only
     * this one.
     */
    private var mTTAd: TTNativeExpressAd? = null
    /**
     * Set false when a video ad arrives and true once its material is cached.
     */
    private var mIsLoaded = false
    /**
     * Becomes true on the first download progress callback from any listener built here, and
     * nothing resets it.
     */
    private var mHasShowDownloadActive = false
    /**
     * Slot from the subclass, passed unchanged to every banner, native and video request.
     */
    private var adSlot: AdSlot? = null
    /**
     * Stays null until initAdManager runs; until then every load method's safe call on it does
     * nothing.
     */
    private var mTTAdNative: TTAdNative? = null

    //region 初始化和广告获取
    /**
     * 初始化配置
     */
    fun initAdManager() {
        // Must come before loadAd, since every load method goes through this client.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity)
        // 协议弹窗已处理且尚未请求过权限时,请求权限
        if (!SPUtil.showHomeAgreementDialog() && SPUtil.showPermissionDialog()) {
            TTAdManagerHolder.get().requestPermissionIfNecessary(activity)
            // 显示完成后更改.
            SPUtil.setShowPermissionDialog()
        }
        // The slot is fetched before loadAd so that whatever request loadAd triggers already has
        // it.
        adSlot = getAdSlot()
        loadAd()
    }

    /**
     * Subclass supplies the AdSlot used by every request this manager makes.
     */
    abstract fun getAdSlot(): AdSlot

    /**
     * 加载、创建Ad
     */
    abstract fun loadAd()

    /**
     * Banner Ad
     * 渲染成功时通过 whenSuccess 返回 View
     */
    fun loadBannerAd(whenSuccess: (View) -> Unit, whenDisableClick: () -> Unit) {
        mTTAdNative?.loadBannerExpressAd(
            adSlot,
            object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String?) {
                    // Worked case with maxFailedTime 3: the first two errors raise failedTime to 1
                    // and 2, each followed by loadAd; the third makes it 3, so there is no retry
                    // and the counter returns to 0. The retry goes through the subclass's loadAd,
                    // not this method.
                    failedTime++
                    showAdLog("loadBannerExpressAd--->onError---failedTime=$failedTime")
                    if (failedTime < maxFailedTime) {
                        loadAd()
                    } else {
                        failedTime = 0
                    }
                }

                override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                    // A null or empty list is ignored, with no retry and no failure counted.
                    if (ads == null || ads.size == 0) return
                    // Only the first ad is used; any others in the list are dropped.
                    mTTAd = ads[0]
                    mTTAd?.apply {
                        // 30 * 1000 gives a rotation interval of 30000 milliseconds.
                        setSlideIntervalTime(30 * 1000)
                        setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                            override fun onRenderFail(view: View?, msg: String?, code: Int) {
                                showAdLog("loadBannerExpressAd--->onRenderFail")
                                // Render failures share the counter and limit used for load
                                // errors.
                                failedTime++
                                showAdLog("loadBannerExpressAd--->onRenderFail---failedTime=$failedTime")
                                if (failedTime < maxFailedTime) {
                                    loadAd()
                                } else {
                                    failedTime = 0
                                }
                            }

                            override fun onAdShow(view: View?, type: Int) {}
                            override fun onAdClicked(view: View?, type: Int) {}
                            // Only a successful render hands the view to the caller; failedTime is
                            // not reset here, unlike on the native path.
                            override fun onRenderSuccess(view: View, width: Float, height: Float) {
                                whenSuccess(view)
                            }
                        })
                        // When the user picks a dislike option, the caller is told first, then
                        // loadAd requests a replacement.
                        setDislikeCallback(activity, buildDislikeCallback {
                            whenDisableClick()
                            loadAd()
                        })
                        // The download listener is attached only to ads whose interaction type is
                        // a download.
                        if (interactionType == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                            setDownloadListener(buildTTAppDownloadListener())
                        }
                        // Both listeners are set before rendering starts, because the render
                        // outcome arrives through the interaction listener.
                        render()
                    }
                }
            })
    }
    //endregion

    //region 插屏广告
    fun loadInteractionExpress() {
        // Requests a full-screen video with the same slot; retries call this method again and
        // share failedTime with the other paths.
        mTTAdNative?.loadFullScreenVideoAd(
            adSlot,
            object : TTAdNative.FullScreenVideoAdListener{
                override fun onError(code: Int, message: String?) {
                    showAdLog("FullScreenVideoAdListener--->onError")
                    showAdLog("FullScreenVideoAdListener--->onError---$code")
                    showAdLog("FullScreenVideoAdListener--->onError---$message")
                    failedTime++
                    showAdLog("FullScreenVideoAdListener--->onError---failedTime=$failedTime")
                    if (failedTime < maxFailedTime) {
                        loadInteractionExpress()
                    } else {
                        failedTime = 0
                    }
                }

                // The no-argument cache callback is left empty; the overload that receives the ad
                // does the showing.
                override fun onFullScreenVideoCached() {

                }

                override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                    // Stores the ad and marks it not yet cached, so showing waits for the cache
                    // callback.
                    mttFullVideoAd = ad
                    mIsLoaded = false

                    mttFullVideoAd?.apply {
                        // All interaction callbacks are empty, so showing, closing or skipping the
                        // video triggers nothing here.
                        setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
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
                        if (interactionType == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                            setDownloadListener(buildTTAppDownloadListener())
                        }
                    }
                }

                override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                    // Marks the ad cached, then shows the ad passed to this callback rather than
                    // the stored field.
                    mIsLoaded = true
                    // 第一次视频素材缓存完成时,尝试播放
                    ad?.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null)
                }

            }
        )
    }


    /**
     * 当加载 Native 请求成功后,直接返回一个 View 和对应的 TTAd
     */
    fun loadNativeExpressAd(
        whenError: () -> Unit,
        whenSuccess: (View, TTNativeExpressAd?) -> Unit,
        whenDisableClick: () -> Unit
    ) {
        // Unlike the banner path, each failure here both calls whenError and retries by calling
        // this method again with the same three lambdas.
        mTTAdNative?.loadNativeExpressAd(
            adSlot,
            object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String?) {
                    showAdLog("NativeExpressAdListener--->onError")
                    showAdLog("NativeExpressAdListener--->onError---$code")
                    showAdLog("NativeExpressAdListener--->onError---$message")
                    // Runs on every error, including ones that will be retried, so from a zero
                    // count the caller can see it three times in a row.
                    whenError()
                    failedTime++
                    showAdLog("NativeExpressAdListener--->onError---failedTime=$failedTime")
                    if (failedTime < maxFailedTime) {
                        loadNativeExpressAd(whenError, whenSuccess, whenDisableClick)
                    } else {
                        failedTime = 0
                    }
                }

                override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                    showAdLog("NativeExpressAdListener--->onNativeExpressAdLoad")
                    // The logged Show value is true when the list is null or empty, that is, when
                    // nothing will be rendered.
                    showAdLog("NativeExpressAdListener--->(Show=${ads == null || ads.size == 0})")
                    if (ads == null || ads.size == 0) return
                    mTTAd = ads[0]
                    mTTAd?.apply {
                        setExpressInteractionListener(object : TTNativeExpressAd.AdInteractionListener {
                            override fun onAdClicked(view: View?, type: Int) {}
                            override fun onAdShow(view: View?, type: Int) {
                                showAdLog("AdInteractionListener--->onAdShow")
                            }

                            override fun onRenderFail(view: View?, msg: String?, code: Int) {
                                showAdLog("AdInteractionListener--->onRenderFail")
                                failedTime++
                                showAdLog("AdInteractionListener--->onRenderFail---failedTime=$failedTime")
                                if (failedTime < maxFailedTime) {
                                    loadNativeExpressAd(whenError, whenSuccess, whenDisableClick)
                                } else {
                                    failedTime = 0
                                }
                            }

                            // A dismissed ad is replaced by a fresh request straight away, and
                            // failedTime is left unchanged.
                            override fun onAdDismiss() {
                                showAdLog("AdInteractionListener--->onAdDismiss")
                                loadNativeExpressAd(whenError, whenSuccess, whenDisableClick)
                            }

                            override fun onRenderSuccess(view: View, width: Float, height: Float) {
                                showAdLog("AdInteractionListener--->onRenderSuccess")
                                // Passes the rendered view with the stored ad, then clears the
                                // count so later failures get the full retry budget.
                                whenSuccess(view, mTTAd)
                                failedTime = 0
                            }

                        })
                        // A dislike selection notifies the caller and reloads through this method
                        // rather than through loadAd.
                        setDislikeCallback(activity, buildDislikeCallback {
                            whenDisableClick()
                            loadNativeExpressAd(whenError, whenSuccess, whenDisableClick)
                        })
                        if (interactionType == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                            setDownloadListener(buildTTAppDownloadListener())
                        }
                        render()
                    }
                }
            }
        )
    }
    //endregion

    //region 公用辅助函数

    fun buildTTAppDownloadListener(): TTAppDownloadListener {
        // Each call builds a new listener, but every one writes the manager's single
        // mHasShowDownloadActive flag.
        return object : TTAppDownloadListener {
            override fun onIdle() {}
            override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true
                }
            }

            override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {}
            override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {

            }

            override fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String) {}
            override fun onInstalled(fileName: String, appName: String) {}
        }
    }

    /**
     * Wraps the lambda so it runs only when the user selects a dislike option; cancel and show do
     * nothing.
     */
    fun buildDislikeCallback(whenDisableClick: () -> Unit): TTAdDislike.DislikeInteractionCallback {
        return object : TTAdDislike.DislikeInteractionCallback {
            override fun onSelected(position: Int, value: String, enforce: Boolean) {
                whenDisableClick()
            }

            override fun onCancel() {}
            override fun onShow() {}
        }
    }
    //endregion

    fun destroy() {
        // 当前无广告显示,或广告已销毁
        mTTAd?.destroy()
    }

    /**
     * Every message is logged at error level under the ADLog tag, whatever it reports.
     */
    private fun showAdLog(msg: String) {
        Log.e("ADLog", msg)
    }
}
