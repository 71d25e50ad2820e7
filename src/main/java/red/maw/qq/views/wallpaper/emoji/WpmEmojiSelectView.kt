/*
 * Supplies a tab view with three pages: the emoji mixer, the user's emoji works and the user's
 * sticker works. Tab titles and pages match by list index. Clicks from every page go to the same
 * whenItemClick callback.
 */
package red.maw.qq.views.wallpaper.emoji

import android.content.Context
import android.view.View

import red.maw.qq.db.STICKER_CREATOR_TYPE_EMOJI
import red.maw.qq.db.STICKER_CREATOR_TYPE_STICKER
import red.maw.qq.views.StickerSelectListTabView
import red.maw.qq.views.stickermaker.StickerMyWorkSelectView

class WpmEmojiSelectView(context: Context, whenItemClick: ((type: String, isAnim: Boolean, data: String) -> Unit)?): StickerSelectListTabView(context, 0, whenItemClick) {
    override val indicators: ArrayList<String>
        get() = arrayListOf("Emoji合成器", "我制作的Emoji", "我制作的表情包")

    /**
     * A confirmed mix is reported with type "EmojiMix" and isAnim false. The getter builds new
     * views on each access.
     */
    override val selectViews: ArrayList<View>
        get() = arrayListOf(WpmEmojiMixView(context, {
            whenItemClick?.invoke("EmojiMix", false, it)
        }), StickerMyWorkSelectView(STICKER_CREATOR_TYPE_EMOJI, whenItemClick, context), StickerMyWorkSelectView(STICKER_CREATOR_TYPE_STICKER, whenItemClick, context))
}
