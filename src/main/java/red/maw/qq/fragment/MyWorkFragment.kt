/*
 * Tab container for the user's saved work. It shows six tabs: emoji mixes, wallpapers, and four
 * MyWorkListFragment lists, one per sticker creator type. Fragments and indicator labels are
 * matched by index. An optional page-change callback can be set from outside through
 * setWhenPagerSelect.
 */
package red.maw.qq.fragment

import androidx.fragment.app.Fragment
import red.maw.qq.app.TabFragment
import red.maw.qq.db.STICKER_CREATOR_TYPE_DRAW
import red.maw.qq.db.STICKER_CREATOR_TYPE_EMOJI
import red.maw.qq.db.STICKER_CREATOR_TYPE_STICKER
import red.maw.qq.db.STICKER_CREATOR_TYPE_TEXT

class MyWorkFragment : TabFragment() {

    override fun getFragments(): ArrayList<Fragment> {
        return arrayListOf<Fragment>(
            MixEmojiListFragment.newInstance(),
            WallpaperListFragment.newInstance(),
            MyWorkListFragment.newInstance(STICKER_CREATOR_TYPE_EMOJI),
            MyWorkListFragment.newInstance(STICKER_CREATOR_TYPE_STICKER),
            MyWorkListFragment.newInstance(STICKER_CREATOR_TYPE_DRAW),
            MyWorkListFragment.newInstance(STICKER_CREATOR_TYPE_TEXT),
        )
    }

    override fun getIndicators(): ArrayList<String> {
        return arrayListOf<String>("Emoji合成","壁纸","Emoji","表情包","涂鸦","文字图片")
    }

    /**
     * Optional listener called with the selected page index. When it is null, page changes are
     * ignored.
     */
    private var whenPagerSelect: ((position: Int) -> Unit)?=null

    override fun getWhenViewPagerChange(): (position: Int) -> Unit {
        // The returned lambda reads whenPagerSelect each time it is invoked, so a listener set
        // after this call still receives page changes.
        return {
            whenPagerSelect?.invoke(it)
        }
    }
    /**
     * Returns this so the call can be chained onto newInstance().
     */
    fun setWhenPagerSelect(whenPagerSelect:((position: Int) -> Unit)?): MyWorkFragment {
        this.whenPagerSelect=whenPagerSelect
        return this
    }

    companion object {
        fun newInstance() =
            MyWorkFragment()
    }
}
