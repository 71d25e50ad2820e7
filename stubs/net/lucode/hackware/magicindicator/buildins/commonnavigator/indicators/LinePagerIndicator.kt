/* Stand-in for MagicIndicator (not served): tab titles in a row with a line under the selected one. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import android.view.animation.Interpolator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator

/**
 * A line at the bottom under the selected title, lineWidth wide in MODE_EXACTLY, else as wide as
 * the title; while the pager scrolls its ends move towards the next title, through the
 * interpolators when set.
 */
class LinePagerIndicator(context: Context) : View(context), IPagerIndicator {
    var mode = MODE_MATCH_EDGE
    var lineHeight = 0f
    var lineWidth = 0f
    var roundRadius = 0f
    var startInterpolator: Interpolator? = null
    var endInterpolator: Interpolator? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val line = RectF()

    fun setColors(vararg colors: Int) {
        // Only the first color is used; the library blends between colors as pages scroll.
        paint.color = colors.firstOrNull() ?: 0
        invalidate()
    }

    override fun onPageScrolled(titles: List<View>, position: Int, positionOffset: Float) {
        val current = titles.getOrNull(position) ?: return
        val next = titles.getOrNull(position + 1) ?: current
        fun left(v: View) = if (mode == MODE_EXACTLY) (v.left + v.right - lineWidth) / 2 else v.left.toFloat()
        fun right(v: View) = if (mode == MODE_EXACTLY) (v.left + v.right + lineWidth) / 2 else v.right.toFloat()
        val startFraction = startInterpolator?.getInterpolation(positionOffset) ?: positionOffset
        val endFraction = endInterpolator?.getInterpolation(positionOffset) ?: positionOffset
        line.left = left(current) + (left(next) - left(current)) * startFraction
        line.right = right(current) + (right(next) - right(current)) * endFraction
        line.bottom = height.toFloat()
        line.top = line.bottom - lineHeight
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint)
    }

    companion object {
        const val MODE_MATCH_EDGE = 0
        const val MODE_EXACTLY = 2
    }
}
