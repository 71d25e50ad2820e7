/* Stand-in for MagicIndicator (not served): tab titles in a row with a line under the selected one. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs

import android.view.View

/**
 * Gets the title views, where the library's indicator gets their positions through
 * onPositionDataProvide.
 */
interface IPagerIndicator {
    /** Moves the indicator: titles are the title views, position plus offset is where the pager is. */
    fun onPageScrolled(titles: List<View>, position: Int, positionOffset: Float)
}
