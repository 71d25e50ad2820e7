/*
 * Shows one optional colour swatch with a remove button. Tapping the view opens a colour picker
 * seeded with the current colour or a random one, and the remove button clears the colour. Both
 * paths go through setMyColor. It records the previous colour, updates the swatch and button
 * visibility, and when asked reports to the listener with an add, change or remove type. Hosts can
 * preset a colour silently by leaving shouldBack false.
 */
package red.maw.qq.views

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView

import red.maw.qq.R
import red.maw.qq.ext.randomColor

import zone.luo.draw.dialog.ColorPickerDialog

class ColorSelectView @JvmOverloads  constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Null means no colour is chosen.
     */
    private var currentColor: Int? = null
    private var oldColor: Int? = null
    /**
     * This is the single listener; setOnColorSelect replaces it.
     */
    private var whenColorSelect: ((type:Int,newColor:Int?,oldColor:Int?)->Unit)? = null

    companion object{
        val TYPE_ADD = 1
        val TYPE_CHANGE = 2
        val TYPE_REMOVE = 3
    }
    /**
     * The random colour is picked once per view, so each reopening without a colour starts from
     * the same one.
     */
    private var tempColor = Color.parseColor(randomColor())
    init {
        LayoutInflater.from(context).inflate(R.layout.view_color_select, this);

        setOnClickListener {
            // The picker needs an Activity; with any other context a tap does nothing.
            if (context is Activity){
                ColorPickerDialog(
                    context,
                    currentColor ?: tempColor
                ) { succeed, color ->
                    if (succeed) {
                        // This runs only when the picker succeeded; a cancel leaves the state
                        // unchanged.
                        setMyColor(color, shouldBack = true)
                    }
                }
            }
        }
        findViewById<AppCompatImageView>(R.id.removeBtn)?.setOnClickListener {
            setMyColor(null, shouldBack = true)
        }

    }

    fun setMyColor(color: Int?, shouldBack:Boolean = false){
        // oldColor is overwritten even when shouldBack is false, so a silent preset becomes the
        // old colour in the next report.
        oldColor = currentColor
        currentColor = color

        if (color!=null){
            findViewById<RadiuImageView>(R.id.colorView)?.setImageDrawable(ColorDrawable(color))
            findViewById<AppCompatImageView>(R.id.removeBtn)?.visibility = View.VISIBLE
        }else{
            findViewById<RadiuImageView>(R.id.colorView)?.setImageDrawable(null)
            findViewById<AppCompatImageView>(R.id.removeBtn)?.visibility = View.GONE
        }

        if (shouldBack) {
            // The null check comes first. For example, null→null gives REMOVE, null→red gives ADD,
            // and red→blue gives CHANGE.
            val type = when {
                color == null -> TYPE_REMOVE
                oldColor == null -> TYPE_ADD
                else -> TYPE_CHANGE
            }
            whenColorSelect?.invoke(type,currentColor,oldColor)
        }
    }
    fun setOnColorSelect(whenColorSelect: (type: Int, newColor: Int?, oldColor: Int?) -> Unit) {
        this.whenColorSelect = whenColorSelect
    }
}
