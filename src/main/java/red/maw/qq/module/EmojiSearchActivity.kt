/*
 * Shows a web page inside the app, mirrors its loading progress on a progress bar, and lets back
 * navigation walk the page history before the screen closes. The toolbar back arrow and the system
 * back key both go through onBackPressed, while the close menu item leaves at once.
 */
package red.maw.qq.module

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import red.maw.qq.R
import red.maw.qq.app.BaseActivity
import red.maw.qq.consts.global
import red.maw.qq.ext.gone
import red.maw.qq.ext.resetLayout
import red.maw.qq.ext.visible
import red.maw.qq.views.DQWebView

class EmojiSearchActivity : BaseActivity() {

    companion object {
        fun toEmojiSearchActivity(context: Activity) {
            // Starts for a result with the fixed request code 255, though this screen never calls
            // setResult.
            context.startActivityForResult(Intent(context, EmojiSearchActivity::class.java), 255)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_emoji_all_search)

        // 设置临时占位状态栏
        findViewById<View>(R.id.view_temp_status_bar)?.run {
            // Only the height, global.statusBarHeight, is given here; the first argument is null.
            this.resetLayout(null, global.statusBarHeight)
        }

        // Hides the theme's action bar so the layout's Toolbar takes its place.
        supportActionBar?.hide()
        findViewById<Toolbar>(R.id.toolbar)?.run {
            setNavigationOnClickListener {
                onBackPressed()
            }
            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.closeAction -> {
                        finish()
                        true
                    }
                    else -> false
                }
            }
        }

        findViewById<DQWebView>(R.id.emojiMixWebView)?.run {
            loadUrl("https://emojipedia.org")

            // At exactly 100 the bar is hidden; any lower value reshows a hidden bar and sets it,
            // so 40 shows the bar at 40.
            setIOnProgressChangedListener {pro ->
                (this@EmojiSearchActivity.findViewById<ProgressBar>(R.id.id_webview_progressbar))?.run {
                    if (pro == 100)
                        this.gone()
                    else {
                        if (this.visibility == View.GONE)
                            this.visible()
                        this.progress = pro
                    }

                }
            }
        }
    }


    override fun onBackPressed() {
        // Steps back through the web view's history while it has any; only with no history left
        // does the activity close.
        if ((findViewById<DQWebView>(R.id.emojiMixWebView))?.canGoBack() == true)
            findViewById<DQWebView>(R.id.emojiMixWebView)?.goBack()
        else
            super.onBackPressed()
    }

}
