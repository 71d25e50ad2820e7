/*
 * Offers two emoji layout choices inflated from its layout. A tap is reported through a callback
 * set after construction, as 0 for singleEmojiView or 1 for repeateEmojiView. @JvmOverloads lets
 * the view be inflated from XML.
 */
package red.maw.qq.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import red.maw.qq.R

class WallpaperMakerSelectEmojiTypeView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
)
    : LinearLayout(context, attributeSet,defStyleAttr){
    private var whenTypeSelect:((Int)->Unit)? = null
    init{
        LayoutInflater.from(context)
            .inflate(R.layout.view_wallpaper_maker_emoji_type,this)
        findViewById<LinearLayout?>(R.id.singleEmojiView)?.let {
            view->
            view.setOnClickListener {
                whenTypeSelect?.invoke(0)
            }
        }
        findViewById<LinearLayout?>(R.id.repeateEmojiView)?.let {
            view->
            view.setOnClickListener {
                whenTypeSelect?.invoke(1)
            }
        }
    }

    /**
     * Taps before this is called, or after passing null, do nothing; it returns this so the call
     * can be chained after construction.
     */
    fun setEmojiTypeSelect(fn:((Int)->Unit)?):WallpaperMakerSelectEmojiTypeView{
        whenTypeSelect = fn
        return this
    }
}
