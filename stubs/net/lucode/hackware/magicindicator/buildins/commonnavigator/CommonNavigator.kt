/* Stand-in for MagicIndicator (not served): tab titles in a row with a line under the selected one. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * The adapter's title views keep their own widths in a row that scrolls sideways and share any
 * room left over; its indicator lies over the row, and a selected title is scrolled into view.
 */
class CommonNavigator(context: Context?) : HorizontalScrollView(context!!) {

    private val titleRow = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
    private val content = FrameLayout(context!!)
    private var indicator: IPagerIndicator? = null
    private var titles: List<View> = emptyList()
    private var selected = 0
    private var offset = 0f

    init {
        isFillViewport = true
        isHorizontalScrollBarEnabled = false
        addView(content, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    var adapter: CommonNavigatorAdapter? = null
        set(value) {
            field = value
            content.removeAllViews()
            titleRow.removeAllViews()
            content.addView(titleRow, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            titles = (0 until (value?.getCount() ?: 0)).map { value!!.getTitleView(context, it) as View }
            titles.forEach { titleRow.addView(it, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f)) }
            indicator = value?.getIndicator(context)
            (indicator as? View)?.let { content.addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
            onPageSelected(selected)
        }

    /**
     * Titles hear nothing while the pager scrolls, only onSelected or onDeselected on selection;
     * the real navigator also calls their onEnter and onLeave with the scroll fraction.
     */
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
        titles.getOrNull(position)?.let { smoothScrollTo(it.left + it.width / 2 - width / 2, 0) }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        indicator?.onPageScrolled(titles, selected, offset)
    }
}
