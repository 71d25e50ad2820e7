/*
 * Top-level element picker with two tabs, body and face, each a StickerElementSelectTabView given
 * category 1 or 2. It also sets its own layout, an 18f title text size and a 3.5 indicator line
 * height, and passes whenItemClick down unchanged.
 */
package red.maw.qq.views.stickermaker

import android.content.Context
import android.view.View
import red.maw.qq.R
import red.maw.qq.views.StickerSelectListTabView

class StickerElementView(whenItemClick: ((type: String, isLine: Boolean, path: String) -> Unit)?, context: Context) : StickerSelectListTabView(context, type = 0, whenItemClick = whenItemClick) {
    override val selectViews: ArrayList<View>
        get() = arrayListOf(
            StickerElementSelectTabView(1, whenItemClick, context),
            StickerElementSelectTabView(2, whenItemClick, context)
    )
    override val indicators: ArrayList<String>
        get() = arrayListOf("身体", "脸部")
    override val titleViewTextSize: Float
        get() = 18f
    override val layoutId: Int
        get() = R.layout.view_sticker_element
    override val indicatorLineHeight: Double
        get() = 3.5
}
