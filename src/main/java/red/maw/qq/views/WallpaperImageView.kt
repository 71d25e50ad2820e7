package red.maw.qq.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An overlay picture of the wallpaper, as wide as the wallpaper and kept at its own shape. */
class WallpaperImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    /**
     * adjustViewBounds lets the height follow the picture's aspect ratio; FIT_START pins it to the
     * top and start.
     */
    init {
        adjustViewBounds = true
        scaleType = ScaleType.FIT_START
    }
}
