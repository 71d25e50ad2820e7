/*
 * Shows a single web page inside a toolbar screen, sized so that it sits below the status bar. It
 * is started for a result with a fixed request code but never sets one, and the toolbar's
 * navigation button simply finishes it.
 */
package red.maw.qq.module

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import red.maw.qq.R
import red.maw.qq.app.BaseActivity
import red.maw.qq.consts.global
import red.maw.qq.ext.resetLayout
import red.maw.qq.views.DQWebView

class EmojiMixActivity : BaseActivity() {
    companion object {
        fun toEmojiMixActivity(context: Activity) {
            context.startActivityForResult(Intent(context, EmojiMixActivity::class.java), 255)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_emoji_mix)
        findViewById<View>(R.id.view_temp_status_bar)?.let {
            it.resetLayout(null, global.statusBarHeight)
        }
        // The layout's own toolbar replaces the action bar, so the theme's bar is hidden.
        supportActionBar?.hide()
        findViewById<Toolbar>(R.id.toolbar)?.apply {
            setNavigationOnClickListener {
                finish()
            }
        }
        findViewById<DQWebView>(R.id.emojiMixWebView)?.loadUrl("http://www.mixer.example")
    }
}
