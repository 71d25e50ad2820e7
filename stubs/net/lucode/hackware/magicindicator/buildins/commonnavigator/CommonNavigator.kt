/* Stand-in for MagicIndicator (not served): tab titles in a row with a line under the selected one. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/** The adapter's title views share a row evenly; its indicator lies over the row. */
class CommonNavigator(context: Context?) : FrameLayout(context!!) {

    private val titleRow = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
    private var indicator: IPagerIndicator? = null
    private var titles: List<View> = emptyList()
    private var selected = 0
    private var offset = 0f

    var adapter: CommonNavigatorAdapter? = null
        set(value) {
            field = value
            removeAllViews()
            titleRow.removeAllViews()
            addView(titleRow, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            titles = (0 until (value?.getCount() ?: 0)).map { value!!.getTitleView(context, it) as View }
            titles.forEach { titleRow.addView(it, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)) }
            indicator = value?.getIndicator(context)
            (indicator as? View)?.let { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
            onPageSelected(selected)
        }

    fun onPageScrolled(position: Int, positionOffset: Float) {
        selected = position
        offset = positionOffset
        indicator?.onPageScrolled(titles, position, positionOffset)
    }

    fun onPageSelected(position: Int) {
        titles.forEachIndexed { i, title ->
            if (i == position) (title as IPagerTitleView).onSelected(i, titles.size)
            else (title as IPagerTitleView).onDeselected(i, titles.size)
        }
        onPageScrolled(position, 0f)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        indicator?.onPageScrolled(titles, selected, offset)
    }
}
