/*
 * Finished strokes are kept in drawing order in strokes, taken-back ones on the undone stack, and
 * the stroke in progress in current. Touch events build a smoothed path for current and commit it
 * on lift. undo and redo move the newest stroke between the lists, then changed() reports to
 * mListener whether each list is non-empty and redraws. Every stroke gets its own Paint when it
 * starts, so later colour, size or eraser changes reach only strokes begun afterwards.
 */
package zone.luo.draw.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import zone.luo.draw.interface_.CanvasListener

/**
 * Finger strokes as paths in the pen's colour and size, over a background colour. The eraser's
 * strokes clear what is drawn, down to the background. Undo takes back the last stroke, redo
 * puts it back until a new stroke is drawn.
 */
class MyCanvas @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * Path and paint stay paired, so a redone stroke keeps the colour, width and eraser mode it
     * was drawn with.
     */
    private class Stroke(val path: Path, val paint: Paint)

    private val strokes = ArrayList<Stroke>()
    private val undone = ArrayList<Stroke>()
    private var current: Stroke? = null
    var mListener: CanvasListener? = null
    private var color = Color.BLACK
    private var brushSize = 40f
    private var isEraserOn = false
    private var lastX = 0f
    private var lastY = 0f

    init {
        setBackgroundColor(Color.TRANSPARENT)
    }

    fun setColor(color: Int) {
        this.color = color
    }

    fun setBrushSize(size: Float) {
        brushSize = size
    }

    fun toggleEraser(isEraserOn: Boolean) {
        this.isEraserOn = isEraserOn
    }

    fun updateBackgroundColor(color: Int) {
        setBackgroundColor(color)
    }

    fun hasPath(): Boolean = strokes.isNotEmpty()

    fun undo() {
        if (strokes.isEmpty()) return
        // The newest stroke goes onto undone, so redo restores strokes in the reverse order they
        // were undone.
        undone.add(strokes.removeAt(strokes.size - 1))
        changed()
    }

    fun redo() {
        if (undone.isEmpty()) return
        strokes.add(undone.removeAt(undone.size - 1))
        changed()
    }

    fun clearCanvas() {
        // undone is emptied as well, so nothing can be redone after a clear.
        strokes.clear()
        undone.clear()
        changed()
    }

    /** The background and the strokes as the view shows them; null before the view has a size. */
    fun getBitmap(): Bitmap? {
        if (width <= 0 || height <= 0) return null
        // draw() paints the view background before calling onDraw, so the bitmap holds both; where
        // the background is transparent, erased areas come out transparent.
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The offscreen layer confines the eraser's CLEAR mode to stroke pixels; without it,
        // erasing would also wipe the background already drawn beneath.
        val layer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        strokes.forEach { canvas.drawPath(it.path, it.paint) }
        current?.let { canvas.drawPath(it.path, it.paint) }
        canvas.restoreToCount(layer)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                current = Stroke(Path().apply { moveTo(x, y) }, newPaint())
            }
            // Curves to the midpoint of the previous and current points, using the previous point
            // as control; from (0,0) to (10,20) it ends at (5,10) and smooths corners.
            MotionEvent.ACTION_MOVE -> current?.path?.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2)
            MotionEvent.ACTION_UP -> current?.let {
                it.path.lineTo(x, y)
                strokes.add(it)
                // Committing a new stroke drops the undo history, so redo works only until a new
                // stroke is drawn.
                undone.clear()
                current = null
                changed()
            }
        }
        // Saved after handling, so the next MOVE uses this point as its control; on DOWN it seeds
        // the first MOVE.
        lastX = x
        lastY = y
        invalidate()
        // Consuming every event, DOWN included, is what keeps MOVE and UP coming to this view.
        return true
    }

    /**
     * Reads color, brushSize and isEraserOn once, at stroke start; with CLEAR set, the colour does
     * not show.
     */
    private fun newPaint() = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        strokeWidth = brushSize
        color = this@MyCanvas.color
        if (isEraserOn) xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    private fun changed() {
        mListener?.toggleUndoVisibility(strokes.isNotEmpty())
        mListener?.toggleRedoVisibility(undone.isNotEmpty())
        invalidate()
    }
}
