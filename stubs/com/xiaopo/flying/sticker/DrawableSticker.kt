/* Stand-in for StickerView (com.xiaopo.flying, not served): stickers drawn over a layout, moved by touch. */
package com.xiaopo.flying.sticker

import android.graphics.Canvas
import android.graphics.drawable.Drawable

/** scale: the share of the view's shorter side that the sticker's longer side first takes. */
class DrawableSticker @JvmOverloads constructor(val drawable: Drawable, val scale: Float = 1f) : ASticker() {
    override val width: Int get() = drawable.intrinsicWidth.coerceAtLeast(1)
    override val height: Int get() = drawable.intrinsicHeight.coerceAtLeast(1)

    override fun draw(canvas: Canvas) {
        canvas.save()
        canvas.concat(matrix)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        canvas.restore()
    }
}
