/*
 * Base screen that pairs a MagicIndicator tab strip with a ViewPager; subclasses supply the tab
 * titles, the page fragments, and optional styling or a page-change callback. onCreateView finds
 * the views and builds a navigator with one title view per title and a single line indicator,
 * binding it to the pager. Only then does it install the pager adapter over the child fragment
 * manager. The indicator field is filled when the navigator asks for its indicator and is restyled
 * later by tab clicks. Page changes from the pager are forwarded to the tab strip and to the
 * subclass callback.
 */
package red.maw.qq.app

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import red.maw.qq.R

abstract class TabFragment : Fragment() {
    private var viewPager: ViewPager? = null
    private var tabs: MagicIndicator? = null
    private var editTv: TextView? = null
    /**
     * Null until the navigator calls getIndicator, so tab-click code reaches it through a null
     * check.
     */
    var indicator: LinePagerIndicator? = null
    abstract fun getIndicators(): ArrayList<String>
    abstract fun getFragments(): ArrayList<Fragment>
    open fun getIndicatorLineColor(): Int = resources.getColor(R.color.tablayout_tab_text_color_light)
    open fun getIndicatorLineHeight(): Double = 2.0
    open fun getTitleViewTextSize(): Float = 14F
    /**
     * When a function is returned, onPageSelected passes it the new page index; the default null
     * means no callback.
     */
    open fun getWhenViewPagerChange(): ((index: Int) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_tab, null)
        viewPager = view.findViewById(R.id.viewPager)
        tabs = view.findViewById(R.id.tabs)
        editTv = view.findViewById(R.id.edit_tv)
        // initIndicator runs before initViewPager, so the strip is bound to the pager before the
        // pager has an adapter.
        initIndicator()
        initViewPager()
        return view
    }

    private fun initIndicator() {
        val indicators = getIndicators()
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            // The tab count comes from the titles list, while the pager count comes separately
            // from the fragments list.
            override fun getCount(): Int = indicators.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView: SimplePagerTitleView = getTitleView()
                titleView.text = indicators[index]
                titleView.setOnClickListener {
                    // A tap sets the line to exact width and drops the easing interpolators, so
                    // the line moves to the tapped tab without the accelerate/decelerate curve set
                    // in getIndicator.
                    indicator?.apply {
                        mode = LinePagerIndicator.MODE_EXACTLY
                        startInterpolator = null
                        endInterpolator = null
                    }
                    viewPager?.currentItem = index
                }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                indicator = LinePagerIndicator(context).apply {
                    // Sizes are given in dp and converted to pixels; for example, the fixed 30 dp
                    // width becomes about 90 px on a screen with density 3.
                    lineHeight = UIUtil.dip2px(context, getIndicatorLineHeight()).toFloat()
                    lineWidth = UIUtil.dip2px(context, 30.0).toFloat()
                    roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                    startInterpolator = AccelerateInterpolator()
                    endInterpolator = DecelerateInterpolator(2.0f)
                    setColors(getIndicatorLineColor())
                    mode = LinePagerIndicator.MODE_EXACTLY
                }
                return indicator as LinePagerIndicator
            }
        }
        tabs?.navigator = commonNavigator
        tabs?.let { viewPager?.let { it1 -> ViewPagerHelper.bind(it, it1) } }
    }

    private fun initViewPager() {
        // Fetched once here; the adapter below serves pages from this list by position.
        val fragments: ArrayList<Fragment> = getFragments()
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                tabs?.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                tabs?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                tabs?.onPageSelected(position)
                getWhenViewPagerChange()?.also { it(position) }
            }
        })
        viewPager?.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment = fragments[position]
            override fun getCount(): Int = fragments.size
        }
        // Keeps up to five pages on each side of the current one alive instead of recreating them
        // on swipes.
        viewPager?.offscreenPageLimit = 5
    }

    private fun getTitleView(): SimplePagerTitleView {
        val titleView = SimplePagerTitleView(context)
        titleView.normalColor = resources.getColor(R.color.tablayout_tab_text_color)
        titleView.selectedColor = resources.getColor(R.color.tablayout_tab_text_color_light)
        // Text size is in sp, so the default of 14 scales with the user's font setting.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTitleViewTextSize())

        return titleView
    }
}
