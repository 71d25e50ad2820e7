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
        attrs?.let {
            val a: TypedArray? =
                context.obtainStyledAttributes(it, R.styleable.HomeActionView)
            a?.apply {
                val descTv = getText(0)
                val titleTv = getText(3)
                val iconIv = getDrawable(1)
                val iconBg = getDrawable(2)
                findViewById<TextView>(R.id.titleTv)?.text = titleTv
                findViewById<TextView>(R.id.descTv)?.text = descTv
                findViewById<ImageView>(R.id.iconIv)?.setImageDrawable(iconIv)
                findViewById<ImageView>(R.id.iconIv)?.background = iconBg
                a.recycle()
            }
        }
    }
}
