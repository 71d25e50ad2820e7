/*
 * Builds a wallpaper from a bottom-sheet picker panel (WpmPanel) and a StickerView canvas. Panel
 * choices flow one way into the views: a notch image goes to the notch overlay, a background
 * drawable to the canvas background, and an emoji path becomes a sticker or is removed. Canvas
 * deletions flow back to the panel through the sticker tag, which is always the emoji path. The
 * preview button saves the canvas to a file, opens the preview, records the work and sends an
 * event. Banner and interaction ads are set up alongside.
 */
package red.maw.qq.module

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.xiaopo.flying.sticker.ASticker
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.IStickerOperationListener
import com.xiaopo.flying.sticker.StickerView

import red.maw.qq.R
import red.maw.qq.app.AdActivity
import red.maw.qq.app.BaseApp
import red.maw.qq.consts.global
import red.maw.qq.consts.userDBHelper
import red.maw.qq.db.WALLPAPER_CREATOR_TYPE
import red.maw.qq.db.beans.MyMakerWorkBean
import red.maw.qq.events.EventType
import red.maw.qq.events.notifyEvent
import red.maw.qq.ext.addImageFromRemote
import red.maw.qq.ext.resetLayout
import red.maw.qq.utils.Utils
import red.maw.qq.views.WallpaperImageView
import red.maw.qq.views.wallpaper.WpmPanel

class WallpaperMakerNActivity : AdActivity() {

    /**
     * 墙纸制作
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallpaper_maker_n)
        Utils.setStatusTextColor(false, this)
        // The banner ad is set up only if the layout has adContainerView; the interaction ad
        // manager starts either way.
        findViewById<FrameLayout>(R.id.adContainerView)?.let { initBannerAdManager(it) }
        initInteractionExpressAdManager()
        initDrawer()
        findViewById<View>(R.id.view_temp_status_bar)?.resetLayout(null, global.statusBarHeight)
        supportActionBar?.hide()
        findViewById<AppCompatImageView>(R.id.backIv)?.setOnClickListener {
            finish()
        }
        // Each WpmPanel setter is chained with ?., so each later setter is called on what the
        // previous one returned; initBgColor and initEmoji run only after every callback is
        // registered.
        findViewById<WpmPanel>(R.id.wpm_panel)?.whenNotchClick {
            // Choosing ic_disabled clears the notch overlay by showing bg_trans_real rather than
            // the disabled icon itself.
            if (it != R.drawable.ic_disabled) {
                findViewById<WallpaperImageView>(R.id.iv_wallpaper_notch)?.setImageResource(it)
            } else {
                findViewById<WallpaperImageView>(R.id.iv_wallpaper_notch)?.setImageResource(R.drawable.bg_trans_real)
            }
        }?.whenBgDrawableSelect {
            findViewById<StickerView>(R.id.wallpaperElementView)?.apply {
                background = it
            }
        }?.whenEmojiSelect {
            addEmojiElement(it)
        }?.whenEmojiRemove {
            removeEmojiElement(it)
        }?.addPreviewClick {
            // The canvas is saved to the preview file before the preview activity receives its
            // path; that path is then stored as a maker work of WALLPAPER_CREATOR_TYPE and
            // EVENT_WALLPAPER_CREATE is sent.
            val file = BaseApp.instance.getWallpaperPreviewFile()
            findViewById<StickerView>(R.id.wallpaperElementView)?.saveWallpaper(file)
            WallpaperPreviewActivity.toWallpaperPreviewActivity(this, file.absolutePath)

            userDBHelper.addMyMakerWork(
                MyMakerWorkBean(
                    file.absolutePath, WALLPAPER_CREATOR_TYPE
                )
            )

            notifyEvent(EventType.EVENT_WALLPAPER_CREATE)
        }?.initBgColor()?.initEmoji()

        // Deleting a sticker on the canvas passes its tag, the emoji path set in addEmojiElement,
        // back to the panel's removeEmoji.
        findViewById<StickerView>(R.id.wallpaperElementView)?.setOnStickerOperationListener(object : IStickerOperationListener {
            override fun onStickerDeleted(sticker: ASticker) {
                findViewById<WpmPanel>(R.id.wpm_panel)?.removeEmoji(sticker.tag)
            }
        })
    }

    /**
     * Controls the view_picker sheet; set in initDrawer and read by its click and state callbacks.
     */
    private var behavior: BottomSheetBehavior<LinearLayout>? = null
    private fun initDrawer() {
        behavior = BottomSheetBehavior.from(findViewById<LinearLayout>(R.id.view_picker))
        // The sheet opens fully expanded; collapsing it leaves a 35 dp strip on screen.
        behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        behavior?.peekHeight = Utils.dp2px(this, 35f)

        // The handle toggles the sheet: an expanded sheet collapses, and any other state expands
        // it.
        findViewById<AppCompatImageView>(R.id.handleView)?.setOnClickListener {
            if (behavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
                behavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            } else {
                behavior?.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        behavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    // a hidden sheet falls back to its collapsed peek
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        behavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> {}
                    BottomSheetBehavior.STATE_COLLAPSED -> {}
                    BottomSheetBehavior.STATE_DRAGGING -> {}
                    BottomSheetBehavior.STATE_SETTLING -> {}
                    BottomSheetBehavior.STATE_HALF_EXPANDED -> {}
                }
            }
        })
    }

    /**
     * A null image from addImageFromRemote adds nothing, so a failed load leaves the canvas
     * unchanged; the path tag is the key removeEmojiElement and onStickerDeleted rely on.
     */
    private fun addEmojiElement(path: String) {
        addImageFromRemote(path) {
            if (it != null) {
                findViewById<StickerView>(R.id.wallpaperElementView)?.addSticker(
                    DrawableSticker(
                        BitmapDrawable(it),
                        0.7f
                    ).setTag(path)
                )
            }
        }
    }

    private fun removeEmojiElement(path: String) {
        findViewById<StickerView>(R.id.wallpaperElementView)?.removeSickerByTag(path)
    }

    companion object {
        fun toWallpaperMakerNActivity(context: Activity) {
            context.startActivityForResult(
                Intent(
                    context, WallpaperMakerNActivity::class.java
                ), 255
            )
        }
    }
}
