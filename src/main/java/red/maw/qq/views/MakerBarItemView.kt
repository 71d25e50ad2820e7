/*
 * A bottom-bar item that inflates its layout and sets its icon, title and selected or normal
 * background from XML attributes. setStatus can switch the background later, and click listeners
 * are attached to the inner barItemView rather than this view.
 */
package red.maw.qq.views

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import red.maw.qq.R

class MakerBarItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_maker_bottombar, this)
        attrs?.let {
            val a: TypedArray =
                context.obtainStyledAttributes(it, R.styleable.MakerBarItemView)

            a.let {
                // A missing barIcon falls back to img_trans, and a missing barStatus counts as
                // TYPE_NORMAL.
                val icon = it.getResourceId(R.styleable.MakerBarItemView_barIcon, R.drawable.img_trans)
                val title = it.getString(R.styleable.MakerBarItemView_barTitle)
                val status = it.getInt(R.styleable.MakerBarItemView_barStatus, TYPE_NORMAL)
                findViewById<ImageView>(R.id.iv)?.setImageResource(icon)
                findViewById<TextView>(R.id.tv)?.text = title
                // Any status other than TYPE_SELECTED, including unknown numbers, gets the normal
                // background.
                if (status == TYPE_SELECTED) {
                    setBackgroundResource(R.drawable.bg_select_sticker_menu)
                } else {
                    setBackgroundResource(R.drawable.background_material)
                }
                a.recycle()
            }
        }
        isClickable=true
    }

    companion object {
        const val TYPE_NORMAL = 1
        const val TYPE_SELECTED = 2
    }

    /**
     * This follows the same rule as the XML path: only TYPE_SELECTED (2) gets the selected
     * background.
     */
    fun setStatus(status:Int){
        if (status == TYPE_SELECTED){
            setBackgroundResource(R.drawable.bg_select_sticker_menu)
        } else {
            setBackgroundResource(R.drawable.background_material)
        }
    }

    /**
     * Forwards the listener to the inner barItemView, so the root view's own listener is never
     * set; if barItemView is not found, the listener is dropped.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        findViewById<LinearLayout>(R.id.barItemView)?.setOnClickListener(l)
    }

}
