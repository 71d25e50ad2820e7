/* Stand-in for StickerView (com.xiaopo.flying, not served): stickers drawn over a layout, moved by touch. */
package com.xiaopo.flying.sticker

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF

/** A picture placed by its matrix; tag tells stickers apart. */
abstract class ASticker {
    var tag: String = ""
    val matrix = Matrix()

    abstract val width: Int
    abstract val height: Int
    abstract fun draw(canvas: Canvas)

    fun setTag(tag: String): ASticker {
        this.tag = tag
        return this
    }

    /** The sticker's corners on the view: left-top, right-top, right-bottom, left-bottom. */
    fun corners(): FloatArray = floatArrayOf(0f, 0f, width.toFloat(), 0f, width.toFloat(), height.toFloat(), 0f, height.toFloat())
        .also { matrix.mapPoints(it) }

    fun contains(x: Float, y: Float): Boolean {
        val inverse = Matrix()
        if (!matrix.invert(inverse)) return false
        val point = floatArrayOf(x, y).also { inverse.mapPoints(it) }
        return RectF(0f, 0f, width.toFloat(), height.toFloat()).contains(point[0], point[1])
    }
}
