/* Stand-in for StickerView (com.xiaopo.flying, not served): stickers drawn over a layout, moved by touch. */
package com.xiaopo.flying.sticker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import java.io.File
import kotlin.math.atan2
import kotlin.math.hypot
import kotlin.math.min

/**
 * Draws its background and children, then its stickers on top. A touch selects the top sticker
 * under it and drags it; two fingers, or the handle at the selected sticker's bottom-right
 * corner, scale and rotate it; the handle at its top-left corner deletes it.
 */
class StickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val stickers = ArrayList<ASticker>()
    private var selected: ASticker? = null
    /**
     * Only deletion is reported here; the real view's listener also hears of adding, clicking,
     * dragging, zooming and flipping.
     */
    private var listener: IStickerOperationListener? = null
    private var showHandles = true
    private val handleRadius = 12 * resources.displayMetrics.density
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY; style = Paint.Style.STROKE; strokeWidth = 2f }
    private val deletePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED }
    private val zoomPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLUE }

    private var mode = NONE
    private var lastX = 0f
    private var lastY = 0f
    private var lastDistance = 0f
    private var lastAngle = 0f

    init {
        setWillNotDraw(false)
    }

    val stickerCount: Int get() = stickers.size

    fun setOnStickerOperationListener(listener: IStickerOperationListener) {
        this.listener = listener
    }

    fun addSticker(sticker: ASticker) {
        place(sticker)
        stickers.add(sticker)
        selected = sticker
        invalidate()
    }

    /** Replaces the sticker that has the same tag as this one, else adds it. */
    fun replaceSickerByTag(sticker: ASticker) {
        val index = stickers.indexOfFirst { it.tag == sticker.tag }
        if (index < 0) return addSticker(sticker)
        place(sticker)
        stickers[index] = sticker
        selected = sticker
        invalidate()
    }

    fun removeSickerByTag(tag: String) {
        stickers.removeAll { it.tag == tag }
        if (selected?.tag == tag) selected = null
        invalidate()
    }

    fun removeAllStickers() {
        stickers.clear()
        selected = null
        invalidate()
    }

    fun saveSticker(file: File) = save(file)

    fun saveWallpaper(file: File) = save(file)

    /** Writes what the view shows, without handles, as a PNG. */
    private fun save(file: File) {
        val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        showHandles = false
        draw(Canvas(bitmap))
        showHandles = true
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun place(sticker: ASticker) {
        val side = min(width, height).takeIf { it > 0 } ?: min(sticker.width, sticker.height)
        val scale = (sticker as? DrawableSticker)?.scale ?: 1f
        val fit = side * scale / maxOf(sticker.width, sticker.height)
        sticker.matrix.reset()
        sticker.matrix.postScale(fit, fit)
        sticker.matrix.postTranslate((width - sticker.width * fit) / 2, (height - sticker.height * fit) / 2)
    }

    /** Stickers added before the view had a size are placed again once it has one. */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (oldw == 0 || oldh == 0) stickers.forEach(::place)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        stickers.forEach { it.draw(canvas) }
        val sticker = selected ?: return
        if (!showHandles) return
        val c = sticker.corners()
        for (i in 0 until 4) {
            val j = (i + 1) % 4
            canvas.drawLine(c[i * 2], c[i * 2 + 1], c[j * 2], c[j * 2 + 1], borderPaint)
        }
        // Handles are plain circles, delete at left-top and zoom at right-bottom, with no flip
        // handle; the real view draws bitmap icons, a flip icon among them.
        canvas.drawCircle(c[0], c[1], handleRadius, deletePaint)
        canvas.drawCircle(c[4], c[5], handleRadius, zoomPaint)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = hit(ev.x, ev.y)

    private fun hit(x: Float, y: Float): Boolean {
        val c = selected?.corners()
        return (c != null && (near(x, y, c[0], c[1]) || near(x, y, c[4], c[5]))) || stickers.any { it.contains(x, y) }
    }

    private fun near(x: Float, y: Float, px: Float, py: Float) = hypot(x - px, y - py) <= handleRadius * 1.5f

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val c = selected?.corners()
                mode = when {
                    c != null && near(x, y, c[0], c[1]) -> {
                        val deleted = selected!!
                        stickers.remove(deleted)
                        selected = null
                        listener?.onStickerDeleted(deleted)
                        NONE
                    }
                    c != null && near(x, y, c[4], c[5]) -> {
                        val cx = (c[0] + c[4]) / 2
                        val cy = (c[1] + c[5]) / 2
                        lastDistance = hypot(x - cx, y - cy)
                        lastAngle = angle(cx, cy, x, y)
                        ZOOM_ROTATE
                    }
                    else -> {
                        selected = stickers.lastOrNull { it.contains(x, y) }
                        if (selected != null) DRAG else NONE
                    }
                }
                lastX = x
                lastY = y
            }
            MotionEvent.ACTION_POINTER_DOWN -> if (selected != null && event.pointerCount >= 2) {
                lastDistance = hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0))
                lastAngle = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1))
                mode = TWO_FINGERS
            }
            MotionEvent.ACTION_MOVE -> selected?.let { sticker ->
                val c = sticker.corners()
                val cx = (c[0] + c[4]) / 2
                val cy = (c[1] + c[5]) / 2
                when (mode) {
                    DRAG -> sticker.matrix.postTranslate(x - lastX, y - lastY)
                    ZOOM_ROTATE -> zoomRotate(sticker, cx, cy, hypot(x - cx, y - cy), angle(cx, cy, x, y))
                    TWO_FINGERS -> if (event.pointerCount >= 2) zoomRotate(sticker, cx, cy,
                        hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0)),
                        angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1)))
                }
                lastX = x
                lastY = y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_POINTER_UP -> mode = NONE
        }
        invalidate()
        return true
    }

    private fun zoomRotate(sticker: ASticker, cx: Float, cy: Float, distance: Float, angle: Float) {
        if (lastDistance > 0f) sticker.matrix.postScale(distance / lastDistance, distance / lastDistance, cx, cy)
        sticker.matrix.postRotate(angle - lastAngle, cx, cy)
        lastDistance = distance
        lastAngle = angle
    }

    private fun angle(x1: Float, y1: Float, x2: Float, y2: Float) = Math.toDegrees(atan2((y2 - y1).toDouble(), (x2 - x1).toDouble())).toFloat()

    private companion object {
        const val NONE = 0
        const val DRAG = 1
        const val ZOOM_ROTATE = 2
        const val TWO_FINGERS = 3
    }
}
