/*
 * Base layout for the picker tab views. It inflates layoutId into itself and wires a ViewPager of
 * the subclass's selectViews to a MagicIndicator tab strip built from its indicators. Subclasses
 * supply the pages and titles, and may override the layout, title text size, indicator height, the
 * page-change callback and initViews. The type and whenItemClick values are kept for subclasses to
 * use.
 */
package red.maw.qq.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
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

/**
 * Base of the pickers' tab views: a title row with an edit entry (hidden unless a subclass shows
 * it), the selectViews as pages of a ViewPager, and the indicators as their titles above it. A
 * page's item click goes to whenItemClick.
 */
abstract class StickerSelectListTabView(
    context: Context,
    val type: Int,
    val whenItemClick: ((String, Boolean, String) -> Unit)?,
) : LinearLayout(context) {

    var editTv: TextView? = null
        private set

    /**
     * These members are read from the init block, which runs while this base class is being
     * constructed, before the subclass's own property initialisers. An override backed by a
     * subclass field set in its constructor would therefore still be null here, so overrides
     * should be getters.
     */
    abstract val selectViews: ArrayList<View>
    abstract val indicators: ArrayList<String>
    open val layoutId: Int get() = R.layout.view_sticker_select_tab
    open val titleViewTextSize: Float get() = 14f
    open val indicatorLineHeight: Double get() = 2.0
    open val whenViewPagerChange: ((Int) -> Unit)? get() = null

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(layoutId, this)
        // Runs during construction, so a subclass's override of initViews also runs before the
        // subclass itself is initialised.
        initViews()
    }

    open fun initViews() {
        editTv = findViewById(R.id.editTv)
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        val tabs = findViewById<MagicIndicator>(R.id.tabs)
        // Each list is read once, so its getter runs a single time and both adapters share the
        // same list objects.
        val pages = selectViews
        val titles = indicators
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = pages.size
            // The pages are the views themselves. instantiateItem adds a page and returns it as
            // its key, and destroyItem removes that view again.
            override fun isViewFromObject(view: View, any: Any): Boolean = view === any
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                pages[position].also { container.addView(it) }

            override fun destroyItem(container: ViewGroup, position: Int, any: Any) = container.removeView(any as View)
        }
        tabs.navigator = CommonNavigator(context).apply {
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int = titles.size

                override fun getTitleView(context: Context, index: Int): IPagerTitleView = SimplePagerTitleView(context).apply {
                    text = titles[index]
                    textSize = titleViewTextSize
                    normalColor = resources.getColor(R.color.tablayout_tab_text_color)
                    selectedColor = resources.getColor(R.color.tablayout_tab_text_color_light)
                    // Tapping a title moves the pager; ViewPagerHelper.bind below keeps the strip
                    // in step with swipes.
                    setOnClickListener { viewPager.currentItem = index }
                }

                override fun getIndicator(context: Context): IPagerIndicator = LinePagerIndicator(context).apply {
                    // MODE_EXACTLY draws the line at the fixed 30 dp lineWidth whatever the
                    // title's width; at density 3 that is 90 px.
                    mode = LinePagerIndicator.MODE_EXACTLY
                    lineHeight = UIUtil.dip2px(context, indicatorLineHeight).toFloat()
                    lineWidth = UIUtil.dip2px(context, 30.0).toFloat()
                    roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                    startInterpolator = AccelerateInterpolator()
                    endInterpolator = DecelerateInterpolator(2.0f)
                    setColors(resources.getColor(R.color.tablayout_tab_text_color_light))
                }
            }
        }
        ViewPagerHelper.bind(tabs, viewPager)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // The getter is read on each page selection, and it is invoked only when a
                // subclass supplies a callback.
                whenViewPagerChange?.invoke(position)
            }
        })
    }
}
