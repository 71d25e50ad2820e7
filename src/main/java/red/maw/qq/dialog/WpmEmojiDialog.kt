/*
 * Bottom dialog wrapping WpmEmojiSelectView; an item click closes the dialog first, then passes
 * type, custom flag and path to the optional callback.
 */
package red.maw.qq.dialog

import android.app.Activity
import android.view.View
import red.maw.qq.app.LBottomDialog
import red.maw.qq.views.wallpaper.emoji.WpmEmojiSelectView

class WpmEmojiDialog(context: Activity, val whenItemClick: ((type: String, isCustom: Boolean, path: String) -> Unit)?) :
    LBottomDialog(context) {
    override fun getView(): View {
        return WpmEmojiSelectView(context, whenItemClick = { type, isCustom, path ->
            this.dismiss()
            whenItemClick?.invoke(type, isCustom, path)
        })
    }
}
