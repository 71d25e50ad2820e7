/*
 * Builds one ColorStateList from a single colour and sets it as both the progress and thumb tint,
 * so the bar and thumb match in every state.
 */
package zone.luo.draw.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar

/** A SeekBar whose bar and thumb take one colour. */
class MySeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatSeekBar(context, attrs) {
    fun setColors(color: Int) {
        val tint = ColorStateList.valueOf(color)
        progressTintList = tint
        thumbTintList = tint
    }
}
