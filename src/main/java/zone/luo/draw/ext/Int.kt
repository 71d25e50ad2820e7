package zone.luo.draw.ext

import android.graphics.Color

/** Black on light colours, white on dark ones. */
fun Int.getContrastColor(): Int {
    // Rec. 601 luma weights: pure red gives about 76, under 150, so white.
    val luminance = 0.299 * Color.red(this) + 0.587 * Color.green(this) + 0.114 * Color.blue(this)
    return if (luminance > 150) Color.BLACK else Color.WHITE
}
