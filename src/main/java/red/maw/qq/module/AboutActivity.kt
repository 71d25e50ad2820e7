/*
 * Builds the About screen. It hides the action bar, sizes the status bar spacer to
 * global.statusBarHeight, and shows the app name with its version. It also wires the two agreement
 * rows to open CommonWebViewActivity. Each row reads its address from the SP_CONFIG preferences
 * when tapped, and falls back to the built-in constant when no address is stored.
 */
package red.maw.qq.module

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import red.maw.qq.R
import red.maw.qq.app.BaseActivity
import red.maw.qq.app.CommonWebViewActivity
import red.maw.qq.consts.ShareConst
import red.maw.qq.consts.URL_AGREEMENT_PRIVACY
import red.maw.qq.consts.URL_AGREEMENT_SERVICE
import red.maw.qq.consts.global
import red.maw.qq.ext.resetLayout

/**
 * The app's name and version, and its user agreement and privacy policy; a configured address
 * (ShareConst's keys in SP_CONFIG) goes before the built-in one.
 */
class AboutActivity : BaseActivity() {

    companion object {
        fun toAboutActivity(context: Activity) {
            context.startActivity(Intent(context, AboutActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        supportActionBar?.hide()
        findViewById<View>(R.id.view_temp_status_bar)?.resetLayout(null, global.statusBarHeight)
        findViewById<Toolbar>(R.id.toolbar)?.setNavigationOnClickListener { finish() }
        // For a version name of 1.2.0, the line reads the app name followed by v1.2.0.
        findViewById<TextView>(R.id.versionTv)?.text = "${getString(R.string.app_name)} v${global.versionName}"
        // Only the preferences object is fetched here. The addresses are read inside the click
        // handlers, so a value written after the screen opened is still used.
        val config = getSharedPreferences(ShareConst.SP_CONFIG, Context.MODE_PRIVATE)
        findViewById<TextView>(R.id.serviceAgreementTv)?.setOnClickListener {
            CommonWebViewActivity.toWebActivity(this, config.getString(ShareConst.CONFIG_REGIST_AGGREEMENT_URL, null) ?: URL_AGREEMENT_SERVICE)
        }
        findViewById<TextView>(R.id.privacyAgreementTv)?.setOnClickListener {
            CommonWebViewActivity.toWebActivity(this, config.getString(ShareConst.CONFIG_SECRECY_AGGREEMENT_URL, null) ?: URL_AGREEMENT_PRIVACY)
        }
    }
}
