/*
 * Bottom bar of five buttons that reports each tap to one callback as a TYPE_ constant. The
 * background, emoji and notch buttons act as tabs: a tap first calls the callback, then leaves
 * only that button selected. Preview and save only call the callback and leave the selection as it
 * was.
 */
package red.maw.qq.views.wallpaper

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import red.maw.qq.R

/**
 *  底部按钮栏
 */
class WpmBar @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attributeSet, defStyle) {


    init {
        LayoutInflater.from(context).inflate(R.layout.view_wpm_bar, this)
        // The listeners read action at tap time, so it being declared below this block does not
        // matter; taps before setClickAction is called are simply dropped.
        findViewById<LinearLayout>(R.id.btn_bg)?.setOnClickListener {
            action?.invoke(TYPE_BG)
            unSelectAll(findViewById(R.id.btn_bg))
        }
        findViewById<LinearLayout>(R.id.btn_emoji)?.setOnClickListener {
            action?.invoke(TYPE_EMOJI)
            unSelectAll(findViewById(R.id.btn_emoji))
        }
        findViewById<LinearLayout>(R.id.btn_notch)?.setOnClickListener {
            action?.invoke(TYPE_NOTCH)
            unSelectAll(findViewById(R.id.btn_notch))
        }
        findViewById<LinearLayout>(R.id.btn_preview)?.setOnClickListener {
            action?.invoke(TYPE_PREVIEW)
        }
        findViewById<LinearLayout>(R.id.btn_save)?.setOnClickListener {
            action?.invoke(TYPE_SAVE)
        }
    }

    private var action: ((Int) -> Unit)? = null

    fun setClickAction(action: (Int) -> Unit) {
        this.action = action
    }

    /**
     * Compares v against each tab by reference, so passing any view other than these three clears
     * all three.
     */
    private fun unSelectAll(v:View){
        findViewById<LinearLayout>(R.id.btn_bg).isSelected = v == findViewById<LinearLayout>(R.id.btn_bg)
        findViewById<LinearLayout>(R.id.btn_emoji).isSelected = v == findViewById<LinearLayout>(R.id.btn_emoji)
        findViewById<LinearLayout>(R.id.btn_notch).isSelected= v == findViewById<LinearLayout>(R.id.btn_notch)
    }

    companion object {
        val TYPE_BG = 1 //点击了的顶部背景
        val TYPE_EMOJI = 2 //点击顶部表情
        val TYPE_NOTCH = 3 //点击顶部刘海屏部分
        val TYPE_PREVIEW = 4 //点击预览生成
        val TYPE_SAVE = 5 //点击保存生成
    }
}
