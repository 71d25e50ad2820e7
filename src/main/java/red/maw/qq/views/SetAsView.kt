/*
 * Shows a picker inflated from its layout and reports each tap to one callback as a code: 1 for
 * iv_close, 2 for tv_lock, 3 for tv_home, 4 for tv_both. The callback is a required constructor
 * argument, so the view is built from code rather than inflated from XML.
 */
package red.maw.qq.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import android.widget.LinearLayout
import android.widget.TextView

import red.maw.qq.R

class SetAsView : LinearLayout {
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int,
                whenClick:(Int)->Unit)
            : super(context, attributeSet, defStyleAttr) {
        LayoutInflater.from(context)
            .inflate(R.layout.dialog_set_wallpaper_select,this)
        // If an id is missing from the layout, that code can never be sent, and nothing fails.
        findViewById<AppCompatImageView>(R.id.iv_close)?.let { iv->
            iv.setOnClickListener { whenClick.invoke(1) }
        }
        findViewById<TextView>(R.id.tv_lock)?.let {tv->
            tv.setOnClickListener { whenClick.invoke(2) }
        }
        findViewById<TextView>(R.id.tv_home)?.let {tv->
            tv.setOnClickListener { whenClick.invoke(3) }
        }
        findViewById<TextView>(R.id.tv_both)?.let {tv->
            tv.setOnClickListener { whenClick.invoke(4) }
        }
    }
    constructor(context: Context, attributeSet: AttributeSet?,whenClick:(Int)->Unit)
            : this(context, attributeSet,0,whenClick)
    constructor(context: Context, whenClick:(Int)->Unit)
            : this(context, null,whenClick)

}
