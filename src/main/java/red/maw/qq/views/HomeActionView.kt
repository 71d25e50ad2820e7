/*
 * Inflates a home-screen entry and fills its title, description, icon and icon background from the
 * HomeActionView attributes set in XML.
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

class HomeActionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_home_item, this)
        // When no XML attributes are given, the inflated layout keeps its own defaults.
        attrs?.let {
            val a: TypedArray =
                context.obtainStyledAttributes(it, R.styleable.HomeActionView)
            a.apply {
                val desc = getText(R.styleable.HomeActionView_homeDesc)
                val title = getText(R.styleable.HomeActionView_homeTitle)
                val icon = getDrawable(R.styleable.HomeActionView_homeIcon)
                val iconBg = getDrawable(R.styleable.HomeActionView_homeIconBg)
                findViewById<TextView>(R.id.titleTv)?.text = title
                findViewById<TextView>(R.id.descTv)?.text = desc
                findViewById<ImageView>(R.id.iconIv)?.setImageDrawable(icon)
                findViewById<ImageView>(R.id.iconIv)?.background = iconBg
                // The TypedArray is recycled only after all four values are read and applied, and
                // it must not be used after this.
                a.recycle()
            }
        }
    }
}
