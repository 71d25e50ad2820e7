/*
 * Lets the user choose up to five colors and previews them on an image view as a wallpaper. Each
 * of the five slot views opens a color picker. When a pick is confirmed, the slot shows the color,
 * the matching index of colors is set, and setColorsToWallpaper redraws the preview from every
 * slot that is not white. The activity is launched for a result through toWallpaperMakerActivity.
 */
package red.maw.qq.module

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import red.maw.qq.R
import red.maw.qq.app.BaseActivity
import red.maw.qq.consts.global
import red.maw.qq.ext.resetLayout
import red.maw.qq.views.ColorSelectView
import zone.luo.draw.dialog.ColorPickerDialog

class WallpaperMakerActivity : BaseActivity() {
    // Color.WHITE marks a slot that has no color picked yet
    val colors = IntArray(5) {
        Color.WHITE
    }

    companion object {
        fun toWallpaperMakerActivity(context: Activity) {
            // A caller that reads the outcome in onActivityResult must match request code 255.
            context.startActivityForResult(
                Intent(context, WallpaperMakerActivity::class.java),
                255
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallpaper_maker)
        findViewById<View>(R.id.view_temp_status_bar)?.apply {
            // Sizes the placeholder view from global.statusBarHeight so the content sits below the
            // status bar.
            resetLayout(null, global.statusBarHeight)
        }
        supportActionBar?.hide()
        findViewById<Toolbar>(R.id.toolbar)?.apply {
            setNavigationOnClickListener {
                finish()
            }
        }

        findViewById<ColorSelectView>(R.id.colorSelectView1)?.setOnClickListener {
            // The five slot handlers differ only in view id and array index. Here, slot view 1
            // writes index 0. Each picker opens at white, and only a true result changes anything.
            ColorPickerDialog(
                this,
                Color.WHITE
            ) { result, color ->
                if (result) {
                    findViewById<ColorSelectView>(R.id.colorSelectView1).apply {
                        setMyColor(color)
                    }
                    colors[0]=color
                    Log.e("---drawableColors---",color.toString() )
                    setColorsToWallpaper()
                }
            }
        }
        findViewById<ColorSelectView>(R.id.colorSelectView2)?.setOnClickListener {
            ColorPickerDialog(
                this,
                Color.WHITE
            ) { result, color ->
                if (result) {
                    findViewById<ColorSelectView>(R.id.colorSelectView2).apply {
                        setMyColor(color)
                    }
                    colors[1]=color
                    setColorsToWallpaper()
                }
            }
        }
        findViewById<ColorSelectView>(R.id.colorSelectView3)?.setOnClickListener {
            ColorPickerDialog(
                this,
                Color.WHITE
            ) { result, color ->
                if (result) {
                    findViewById<ColorSelectView>(R.id.colorSelectView3).apply {
                        setMyColor(color)
                    }
                    colors[2]=color
                    setColorsToWallpaper()
                }
            }

        }
        findViewById<ColorSelectView>(R.id.colorSelectView4)?.setOnClickListener {
            ColorPickerDialog(
                this,
                Color.WHITE
            ) { result, color ->
                if (result) {
                    findViewById<ColorSelectView>(R.id.colorSelectView4).apply {
                        setMyColor(color)
                    }
                    colors[3]=color
                    setColorsToWallpaper()
                }
            }

        }
        findViewById<ColorSelectView>(R.id.colorSelectView5)?.setOnClickListener {
            ColorPickerDialog(
                this,
                Color.WHITE
            ) { result, color ->
                if (result) {
                    findViewById<ColorSelectView>(R.id.colorSelectView5).apply {
                        setMyColor(color)
                    }
                    colors[4]=color
                    setColorsToWallpaper()
                }
            }

        }


    }

    fun setColorsToWallpaper() {
        // Builds the preview from the non-white slots, kept in slot order. For example, [red,
        // white, blue, white, white] filters to [red, blue] and gives a two-stop gradient. If
        // every slot is white, nothing is set, so the preview keeps its previous background.
        val filterColors= colors.filter {
            it != Color.WHITE
        }
        val drawableColors = filterColors.toIntArray()
        if (drawableColors.isNotEmpty()) {
            if (drawableColors.size == 1) {
                // A single remaining color is drawn as a solid background.
                findViewById<AppCompatImageView>(R.id.iv_wallpaper).setBackgroundColor(
                    drawableColors[0]
                )
            } else {
                GradientDrawable().apply {
                    for (color in drawableColors) {
                        Log.e("---drawableColors---", color.toString())
                    }
                    // Inside apply, colors resolves to the GradientDrawable's own property, not
                    // the activity's field. This line therefore sets the gradient stops, which run
                    // top to bottom by default.
                    colors = drawableColors
                }.let {
                    findViewById<AppCompatImageView>(R.id.iv_wallpaper).background = it
                }
            }

        }
    }
}
