/* Stand-in for MagicIndicator (not served): tab titles in a row with a line under the selected one. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs

import android.content.Context

/**
 * There is no notifyDataSetChanged, unlike the library's adapter, so titles are read once, when
 * the navigator gets the adapter.
 */
abstract class CommonNavigatorAdapter {
    abstract fun getCount(): Int
    abstract fun getTitleView(context: Context, index: Int): IPagerTitleView
    abstract fun getIndicator(context: Context): IPagerIndicator?
}
