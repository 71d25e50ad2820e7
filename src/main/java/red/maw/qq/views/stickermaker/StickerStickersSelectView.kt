/*
 * Shows one category of built-in stickers as a four-column grid and reports taps with the resolved
 * image path. On attach, loadData picks the name list for type, passes it through formatStringList
 * and hands the result to addInflateData. The single delegate accepts every item, resolves its
 * path with getStickerStickersPath and loads it into elementIv with Glide.
 */
package red.maw.qq.views.stickermaker

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import red.maw.qq.R
import red.maw.qq.adapter.ItemViewDelegate
import red.maw.qq.adapter.ViewHolder
import red.maw.qq.consts.ITEM_TYPE_ELEMENT
import red.maw.qq.consts.speechText1
import red.maw.qq.consts.speechText2
import red.maw.qq.consts.cute
import red.maw.qq.consts.text
import red.maw.qq.consts.pixel
import red.maw.qq.consts.letters
import red.maw.qq.consts.speechBalloon
import red.maw.qq.consts.halloween
import red.maw.qq.consts.weather
import red.maw.qq.consts.STICKER_TYPE_CUTE
import red.maw.qq.consts.STICKER_TYPE_HALLOWEEN
import red.maw.qq.consts.STICKER_TYPE_LETTERS
import red.maw.qq.consts.STICKER_TYPE_PIXEL
import red.maw.qq.consts.STICKER_TYPE_SPEECH_BALLOON
import red.maw.qq.consts.STICKER_TYPE_SPEECH_TEXT_1
import red.maw.qq.consts.STICKER_TYPE_SPEECH_TEXT_2
import red.maw.qq.consts.STICKER_TYPE_TEXT
import red.maw.qq.consts.STICKER_TYPE_WEATHER
import red.maw.qq.ext.getStickerStickersPath
import red.maw.qq.views.StickerSelectListView

class StickerStickersSelectView(val type: String, whenItemClick: ((String, Boolean, String) -> Unit)?, context: Context) : StickerSelectListView<String>(context, whenItemClick) {
    override fun getItemViewDelegates(): ArrayList<ItemViewDelegate<String>> {
        return arrayListOf(
            object : ItemViewDelegate<String> {
                override fun convert(holder: ViewHolder?, item: String, position: Int) {
                    holder?.getView<ImageView>(R.id.elementIv)?.let {
                        // The resolved path, not the raw name, is both loaded and passed to
                        // whenItemClick, so the image shown and the value reported are the same.
                        val path = getStickerStickersPath(item)
                        context?.let { context -> Glide.with(context).load(path).into(it) }
                        it.setOnClickListener {
                            whenItemClick?.invoke(ITEM_TYPE_ELEMENT, false, path)
                        }
                    }
                }

                override fun getItemViewLayoutId(): Int {
                    return R.layout.item_elements_body_rv
                }

                override fun isForViewType(item: String?, position: Int): Boolean {
                    // Returning true for every item makes this the only delegate, so every entry
                    // uses item_elements_body_rv.
                    return true
                }

            }
        )
    }

    override fun getGridLayoutSpanCount() = 4

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on each attach, as in StickerMyWorkSelectView, but the data comes from the lists in
        // consts rather than from userDBHelper.
        loadData()
    }

    private fun loadData() {
        // STICKER_TYPE_LETTERS has a branch here but no tab in StickerStickersSelectTabView, so it is only
        // reachable if another caller passes that key.
        val data = when (type) {
            STICKER_TYPE_SPEECH_TEXT_1 -> speechText1
            STICKER_TYPE_SPEECH_TEXT_2 -> speechText2
            STICKER_TYPE_CUTE -> cute
            STICKER_TYPE_TEXT -> text
            STICKER_TYPE_PIXEL -> pixel
            STICKER_TYPE_LETTERS -> letters
            STICKER_TYPE_SPEECH_BALLOON -> speechBalloon
            STICKER_TYPE_HALLOWEEN -> halloween
            STICKER_TYPE_WEATHER -> weather
            else -> arrayListOf<String>()
        }
        // An unknown type falls to the else branch and yields an empty list, so the grid shows
        // nothing instead of failing.
        addInflateData(formatStringList(false, data, 3))
    }
}
