/*
 * Shows EmojiAllFragment under a toolbar whose search action opens EmojiSearchActivity, and sets
 * up an interaction express ad manager after hiding the action bar. Callers open it for a result
 * through toEmojiAllActivity, though it sets no result itself.
 */
package red.maw.qq.module

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import red.maw.qq.R
import red.maw.qq.app.AdActivity
import red.maw.qq.consts.global
import red.maw.qq.ext.resetLayout
import red.maw.qq.ext.switchFragment
import red.maw.qq.fragment.EmojiAllFragment

class EmojiAllActivity : AdActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_emoji_all)
        supportActionBar?.hide()
        initInteractionExpressAdManager()

        findViewById<View>(R.id.view_temp_status_bar)?.apply {
            resetLayout(null, global.statusBarHeight)
        }
        val fragment = EmojiAllFragment.newInstance()
        // The container id comes from the draw library's resources, so activity_emoji_all must
        // contain a view with that id.
        switchFragment(this, zone.luo.draw.R.id.container, arrayListOf(fragment), fragment)
        findViewById<Toolbar>(R.id.toolbar)?.run {
            setNavigationOnClickListener {
                onBackPressed()
            }
            setOnMenuItemClickListener {
                // Only the search item is consumed; any other item returns false.
                if (it.itemId == R.id.searchAction){
                    EmojiSearchActivity.toEmojiSearchActivity(this@EmojiAllActivity)
                    return@setOnMenuItemClickListener true
                }
                return@setOnMenuItemClickListener false
            }
        }
    }

    companion object {
        /**
         * No extras are passed, so the request code matters only to the caller's result handling.
         */
        fun toEmojiAllActivity(context: Activity, requestCode: Int) {
            context.startActivityForResult(
                Intent(context, EmojiAllActivity::class.java), requestCode
            )
        }
    }
}
