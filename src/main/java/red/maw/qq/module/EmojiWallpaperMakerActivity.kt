/*
 * Runs a wallpaper maker screen whose preview is a two-color linear gradient painted onto the
 * preview image's background. onCreate makes the toolbar back arrow finish the screen and opens an
 * emoji type selection dialog from the change-emoji row. It then paints a red-to-blue gradient as
 * the starting preview.
 */
package red.maw.qq.module

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import red.maw.qq.R
import red.maw.qq.app.BaseActivity
import red.maw.qq.consts.global
import red.maw.qq.dialog.WallpaperMakerEmojiTypeSelectDialog
import red.maw.qq.ext.resetLayout

class EmojiWallpaperMakerActivity : BaseActivity() {

    companion object {
        fun toEmojiWallpaperMakerActivity(context: Activity) {
            // Launched for a result with the fixed request code 255.
            context.startActivityForResult(Intent(context, EmojiWallpaperMakerActivity::class.java), 255)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_emoji_wallpaper_maker)
        // 设置临时占位状态栏
        findViewById<View>(R.id.view_temp_status_bar)?.run {
            this.resetLayout(null, global.statusBarHeight)
        }

        supportActionBar?.hide()

        findViewById<Toolbar>(R.id.toolbar)?.run {
            setNavigationOnClickListener {
                finish()
            }
        }

        findViewById<LinearLayout>(R.id.changeEmojiView)?.setOnClickListener {
            WallpaperMakerEmojiTypeSelectDialog(this@EmojiWallpaperMakerActivity).show()
        }

        findViewById<LinearLayout>(R.id.changeBgView)?.setOnClickListener {

        }

        findViewById<LinearLayout>(R.id.saveView)?.setOnClickListener {

        }

        findViewById<LinearLayout>(R.id.setAsView)?.setOnClickListener {

        }

        // Starting preview: red at the bottom-left blending into blue at the top-right.
        setWallpaperBg("#FF0000", "#0000FF")
    }

    private fun setWallpaperBg(c1: String, c2: String) {
        // Recolors only when the preview's background is already a GradientDrawable and both
        // strings are non-empty; otherwise nothing changes. Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        if (findViewById<AppCompatImageView>(R.id.wallpaperShowIv)?.background is GradientDrawable &&
            c1.isNotEmpty() && c2.isNotEmpty()) {
            (findViewById<AppCompatImageView>(R.id.wallpaperShowIv)?.background as? GradientDrawable)?.run {
                // The existing drawable is changed in place, so the preview updates without a new
                // background being set.
                setColors(intArrayOf(Color.parseColor(c1), Color.parseColor(c2)))
                gradientType = GradientDrawable.LINEAR_GRADIENT
                orientation = GradientDrawable.Orientation.BL_TR
            }
        }
    }


}
