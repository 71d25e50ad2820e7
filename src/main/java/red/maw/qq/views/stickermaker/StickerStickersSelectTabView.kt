package red.maw.qq.views.stickermaker

import android.content.Context
import android.view.View
import red.maw.qq.views.StickerSelectListTabView

class StickerStickersSelectTabView(whenItemClick: ((String, Boolean,String) -> Unit)?, context: Context) : StickerSelectListTabView(context, 0, whenItemClick) {

    override val selectViews: ArrayList<View> get() {
        val views = arrayListOf<View>()
        // These keys must match the branches in StickerStickersSelectView.loadData; an unknown key
        // yields an empty page.
        arrayListOf("SPEECH_TEXT_1", "SPEECH_TEXT_2", "WEATHER", "SPEECH_BALLOON", "TEXT", "CUTE", "PIXEL", "HALLOWEEN").forEach {
            views.add(StickerStickersSelectView(it, whenItemClick, context))
        }
        return views
    }

    /**
     * Labels pair with the view list by index, so both lists must keep the same order and length.
     */
    override val indicators: ArrayList<String> get() {
        return arrayListOf("气泡文字", "气泡文字2", "天气", "对话气泡", "文字", "可爱", "像素", "万圣节")
    }
}
