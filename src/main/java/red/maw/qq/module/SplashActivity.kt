/*
 * Shows a full-screen splash ad, then opens the main screen. The ad request is sized to the screen
 * in both pixels and dp. A load error, a timeout, a null ad, a missing view or container, an
 * activity already finishing, a skip or the end of the ad's time all lead to toHome, which starts
 * the main activity and finishes this one. Ad clicks and shows are ignored.
 */
package red.maw.qq.module

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTSplashAd
import red.maw.qq.R
import red.maw.qq.app.BaseActivity
import red.maw.qq.consts.global
import red.maw.qq.manager.ad.TTAdManagerHolder

class SplashActivity : BaseActivity() {
    /**
     * Passed to loadSplashAd as the load timeout; when it runs out, onTimeout sends the user home.
     */
    private val AD_TIME_OUT = 3000


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        supportActionBar?.hide()


        TTAdManagerHolder.get().createAdNative(this).loadSplashAd(AdSlot.Builder().setCodeId(resources.getString(
            R.string.ADID_SPLESH)).setImageAcceptedSize(global.screenWidth, global.screenHeight).setExpressViewAcceptedSize(global.screenWidthDp, global.screenHeightDp).build(), object : TTAdNative.SplashAdListener {
            override fun onError(code: Int, message: String?) {
                toHome()
            }

            override fun onTimeout() {
                toHome()
            }

            override fun onSplashAdLoad(ad: TTSplashAd?) {
                // With no ad there is nothing to show, so the user goes straight home.
                if (ad == null) {
                    toHome()
                    return
                }
                val view = ad.splashView

                ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                    override fun onAdClicked(view: View?, type: Int) {
                    }

                    override fun onAdShow(view: View?, type: Int) {
                    }

                    override fun onAdSkip() {
                        toHome()
                    }

                    override fun onAdTimeOver() {
                        toHome()
                    }
                })

                // The ad view is attached only if it exists, the container is present and the
                // activity is not already finishing; otherwise the user goes home at once.
                if (view != null && findViewById<FrameLayout>(R.id.addContainerView) != null && !isFinishing) {
                    // Clearing the container first leaves the ad view as its only child.
                    findViewById<FrameLayout>(R.id.addContainerView).removeAllViews()
                    findViewById<FrameLayout>(R.id.addContainerView).addView(view)
                } else {
                    toHome()
                }
            }
        }, AD_TIME_OUT)
    }


    /**
     * Several callbacks reach this; each call opens the main screen and closes the splash.
     */
    fun toHome() {
        MainActivity.toMainActivity(this)
        finish()
    }
}
