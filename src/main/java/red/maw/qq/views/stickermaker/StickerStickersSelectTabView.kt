/*
 * Builds the sticker picker's eight category pages, one StickerStickersSelectView per sticker
 * type, together with their tab titles for StickerSelectListTabView. Both getters build new lists
 * on each access, and the two lists are paired by index.
 */
package red.maw.qq.views.stickermaker

import android.content.Context
import android.view.View
import red.maw.qq.consts.STICKER_TYPE_CUTE
import red.maw.qq.consts.STICKER_TYPE_HALLOWEEN
import red.maw.qq.consts.STICKER_TYPE_PIXEL
import red.maw.qq.consts.STICKER_TYPE_SPEECH_BALLOON
import red.maw.qq.consts.STICKER_TYPE_SPEECH_TEXT_1
import red.maw.qq.consts.STICKER_TYPE_SPEECH_TEXT_2
import red.maw.qq.consts.STICKER_TYPE_TEXT
import red.maw.qq.consts.STICKER_TYPE_WEATHER
import red.maw.qq.views.StickerSelectListTabView

class StickerStickersSelectTabView(whenItemClick: ((String, Boolean,String) -> Unit)?, context: Context) : StickerSelectListTabView(context, 0, whenItemClick) {

    override val selectViews: ArrayList<View> get() {
        val views = arrayListOf<View>()
        // This order must match indicators: index 0 is STICKER_TYPE_SPEECH_TEXT_1 under the first
        // title, and so on up to STICKER_TYPE_HALLOWEEN at index 7.
        arrayListOf(STICKER_TYPE_SPEECH_TEXT_1, STICKER_TYPE_SPEECH_TEXT_2, STICKER_TYPE_WEATHER, STICKER_TYPE_SPEECH_BALLOON, STICKER_TYPE_TEXT, STICKER_TYPE_CUTE, STICKER_TYPE_PIXEL, STICKER_TYPE_HALLOWEEN).forEach {
            views.add(StickerStickersSelectView(it, whenItemClick, context))
        }
        return views
    }

    override val indicators: ArrayList<String> get() {
        // Eight titles, one per page above; a new type needs its title at the same index.
        return arrayListOf("气泡文字", "气泡文字2", "天气", "对话气泡", "文字", "可爱", "像素", "万圣节")
    }
}
