/*
 * A drawing screen fragment that inflates a toolbar layout around a MyCanvas and keeps the pen
 * color, brush size and eraser flag in fields that it pushes into both the canvas and a
 * stroke-width preview dot. Seek bar moves go through onStrokeWidthBarChangeListener into
 * updateBrushSize, and the two color dialogs feed setColor or setBackgroundColor. The view fields
 * are only filled in onCreateView, so the helpers rely on that call having run first. The clear
 * button only runs the whenClear callback, while clearCanvas is the public reset.
 */
package zone.luo.draw.fragment

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar

import androidx.fragment.app.Fragment

import zone.luo.draw.R
import zone.luo.draw.dialog.ColorPickerDialog
import zone.luo.draw.ext.config
import zone.luo.draw.ext.getContrastColor
import zone.luo.draw.interface_.CanvasListener
import zone.luo.draw.views.MyCanvas
import zone.luo.draw.views.MySeekBar

class DrawFragment : Fragment(), CanvasListener {
    /**
     * Callback for the clear button, also settable through setWhenClearTip; while it is null the
     * button does nothing.
     */
    var whenClear : (() -> Unit)? = null

    private var color = 0
    private var brushSize = 0f
    private var isEraserOn = false

    private var rootView: View? = null
    private var mStrokeWidthPreviewIv: ImageView? = null
    private var mUndoIv: ImageView? = null
    private var mEraserIv: ImageView? = null
    private var mRedoIv: ImageView? = null
    private var mPenColorIv: ImageView? = null
    private var mClearIv: ImageView? = null
    private var mBgColorIv: ImageView? = null
    private var myCanvas: MyCanvas? = null
    private var mySeekBar: MySeekBar? = null

    private var uriToLoad: Uri? = null
    private var defaultExtension = "png"
    private var defaultPath = ""
    private var lastBitmapPath = ""


    /**
     * Left empty, so the undo and redo buttons keep their state whatever the canvas reports.
     */
    override fun toggleRedoVisibility(visible: Boolean) {

    }

    override fun toggleUndoVisibility(visible: Boolean) {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_draw, null)

        mStrokeWidthPreviewIv = rootView?.findViewById(R.id.stroke_width_preview)
        mUndoIv = rootView?.findViewById(R.id.undo)
        mEraserIv = rootView?.findViewById(R.id.eraser)
        mRedoIv = rootView?.findViewById(R.id.redo)
        mPenColorIv = rootView?.findViewById(R.id.color_picker)
        mClearIv = rootView?.findViewById(R.id.clearIv)
        mBgColorIv = rootView?.findViewById(R.id.bg_color_picker)
        myCanvas = rootView?.findViewById(R.id.myCanvas)
        // Registers this fragment so the canvas can call the undo and redo visibility hooks above.
        myCanvas?.mListener = this

        mySeekBar = rootView?.findViewById(R.id.stroke_width_bar)
        mySeekBar?.setColors(Color.parseColor("#a6000000"))
        mySeekBar?.setOnSeekBarChangeListener(onStrokeWidthBarChangeListener)

        // The later assignments replace the config values read just before them, so the fragment
        // always starts with color #F57C00, brush size 40 and an empty save path and extension.
        activity?.apply {
            setBackgroundColor(Color.TRANSPARENT)
            setColor(config.brushColor)
            defaultPath = config.lastSaveFolder
            defaultExtension = config.lastSaveExtension
            brushSize = config.brushSize
            setBackgroundColor(Color.TRANSPARENT)
            setColor(Color.parseColor("#F57C00"))
            defaultPath = ""
            defaultExtension = ""
            brushSize = 40f
        }

        // Pushes the size to the canvas and preview first; setProgress may then fire the seek bar
        // listener, which recomputes the same value.
        updateBrushSize()
        mySeekBar?.setProgress(brushSize.toInt())

        mPenColorIv?.setOnClickListener {
            pickColor()
        }

        mUndoIv?.setOnClickListener {
            myCanvas?.undo()
        }

        mEraserIv?.setOnClickListener {
            eraserClicked()
        }

        mRedoIv?.setOnClickListener {
            myCanvas?.redo()
        }

        mClearIv?.setOnClickListener {
            whenClear?.invoke()
        }

        mBgColorIv?.setOnClickListener { changeBackgroundClicked() }
        return rootView
    }


    private fun updateBrushSize() {
        myCanvas?.setBrushSize(brushSize)
        // The preview dot scales with the brush: size 40 gives 0.4, and size 2 would give 0.02,
        // which is raised to the 0.03 floor so the dot stays visible.
        val scale = Math.max(0.03f, brushSize / 100)
        mStrokeWidthPreviewIv?.scaleX = scale
        mStrokeWidthPreviewIv?.scaleY = scale
    }

    private fun setBackgroundColor(pickedColor: Int) {
        // The preview dot's outline uses the contrast of the new background, so the dot stays
        // visible on it.
        val contrastColor = pickedColor.getContrastColor()
        myCanvas?.updateBackgroundColor(pickedColor)
        // Any background change resets the save extension to png.
        defaultExtension = "png"

        getBrushPreviewView().setStroke(brushStrokeSize, contrastColor)
    }

    private fun setColor(pickedColor: Int) {
        color = pickedColor
        myCanvas?.setColor(pickedColor)
        // Choosing a pen color always leaves eraser mode, and updateEraserState refreshes the icon
        // and the canvas to match.
        isEraserOn = false
        updateEraserState()
        getBrushPreviewView().setColor(color)
    }

    private fun updateEraserState() {
        // The icon and the canvas mode are both set from isEraserOn, so they stay in step on every
        // toggle.
        mEraserIv?.setImageDrawable(resources.getDrawable(if (isEraserOn) R.drawable.ic_eraser_on else R.drawable.ic_eraser_off))
        myCanvas?.toggleEraser(isEraserOn)
    }

    /**
     * Requires the preview view to be inflated and its background to be a GradientDrawable,
     * because the cast fails otherwise.
     */
    private fun getBrushPreviewView() = mStrokeWidthPreviewIv?.background as GradientDrawable

    private val brushStrokeSize
        get() = resources.getDimension(R.dimen.preview_dot_stroke_size).toInt()

    private val onStrokeWidthBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // The progress value becomes the brush size unchanged, for example progress 25 gives
            // size 25f.
            brushSize = progress.toFloat()
            updateBrushSize()
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }

    private fun eraserClicked() {
        isEraserOn = !isEraserOn
        updateEraserState()
    }

    private fun pickColor() {
        // Opens the dialog on the current pen color; the color is applied only if the positive
        // button was pressed.
        activity?.let { activity ->
            ColorPickerDialog(activity, color) { wasPositivePressed, newColor ->
                if (wasPositivePressed) {
                    setColor(newColor)
                }
            }
        }
    }

    fun setWhenClearTip(whenClear: (() -> Unit)? = null) {
        this.whenClear = whenClear
    }

    private fun changeBackgroundClicked() {
        // Reads the current background so the dialog opens on it; this requires the canvas
        // background to be a ColorDrawable.
        val currentColor = (myCanvas?.background as ColorDrawable).color
        activity?.let { activity ->
            ColorPickerDialog(activity, currentColor) { wasPositivePressed, newColor ->
                if (wasPositivePressed) {
                    setBackgroundColor(newColor)
                }
            }
        }
    }

    /**
     * 是否有绘画轨迹
     */
    fun hasPath(): Boolean = myCanvas?.hasPath() == true

    /**
     * 清空画板
     */
    fun clearCanvas() {
        // Resets the loaded image and the save settings together with the canvas, so the next save
        // starts from png and an empty path.
        uriToLoad = null
        myCanvas?.clearCanvas()
        defaultExtension = "png"
        defaultPath = ""
        lastBitmapPath = ""
    }

    fun getBitmap(): Bitmap? {
        return myCanvas?.getBitmap()
    }

}
