/*
 * Shows a saved wallpaper image from the "path" extra and lets the user download it or apply it.
 * The back button finishes the activity, and download passes the path to checkPermissions. Set
 * opens WallpaperSetAsDialog, whose numeric choice selects which screens WallpaperManager gives
 * the bitmap. The interaction ad is shown only after a set call that does not throw.
 */
package red.maw.qq.module

import android.app.Activity
import android.app.WallpaperManager
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide

import red.maw.qq.R
import red.maw.qq.app.AdActivity
import red.maw.qq.consts.global
import red.maw.qq.dialog.WallpaperSetAsDialog
import red.maw.qq.ext.checkPermissions
import red.maw.qq.ext.resetLayout
import red.maw.qq.ext.showToast
import red.maw.qq.utils.Utils

class WallpaperPreviewActivity : AdActivity() {

    /**
     * Holds the file path from the "path" extra; it is assigned in onCreate before any listener
     * can read it.
     */
    lateinit var path: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallpaper_preview)
        Utils.setStatusTextColor(false, this)
        findViewById<AppCompatImageView>(R.id.backIv)?.setOnClickListener {
            finish()
        }
        findViewById<View>(R.id.view_temp_status_bar)?.resetLayout(null, global.statusBarHeight)
        supportActionBar?.hide()
        path = "${intent.getStringExtra("path")}"
        findViewById<AppCompatImageView>(R.id.wallpaperView)?.apply {
            // Glide loads the image straight from the file path.
            Glide.with(this@WallpaperPreviewActivity).load(path).into(this)
        }
        findViewById<TextView>(R.id.tv_download)?.setOnClickListener {
            checkPermissions(path)
        }
        findViewById<TextView>(R.id.tv_set)?.setOnClickListener {
            WallpaperSetAsDialog(this) { select ->
                try {
                    val instance = WallpaperManager.getInstance(this@WallpaperPreviewActivity)
                    // The file is decoded once, and that one bitmap is used for every setBitmap
                    // call below.
                    val bitmap = BitmapFactory.decodeFile(path)

                    when (select) {
                        // Choice 1 changes nothing, yet it still reaches the success toast.
                        1 -> {}
                        2 -> {
                            // Sets the lock screen only, which needs the flagged overload from
                            // Android N; below N this choice sets nothing but still reports
                            // success.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                instance.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK)
                            }
                        }
                        3 -> {
                            // Home screen only: the flagged overload leaves the lock screen as it
                            // is, where the API has it.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                instance.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM)
                            } else {
                                instance.setBitmap(bitmap)
                            }
                        }
                        4 -> {
                            // Covers both screens: the plain call runs first, then on N and above
                            // a second call with FLAG_LOCK targets the lock screen.
                            instance.setBitmap(bitmap)
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                instance.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK)
                            }
                        }
                        else -> {}
                    }
                    // The toast and the ad run only if no call above threw; an exception is
                    // printed and the user is told it failed.
                    this@WallpaperPreviewActivity.showToast("设置成功")
                    initInteractionExpressAdManager()
                } catch (e: Exception) {
                    e.printStackTrace()
                    this@WallpaperPreviewActivity.showToast("设置失败")
                }
            }.show()
        }
    }

    companion object {
        /**
         * Passes the image path as the "path" extra read in onCreate and starts the activity for a
         * result with request code 255.
         */
        fun toWallpaperPreviewActivity(context: Activity, path: String) {
            context.startActivityForResult(Intent(
                context,
                WallpaperPreviewActivity::class.java
            ).apply {
                putExtra("path", path)
            }, 255)
        }
    }
}
