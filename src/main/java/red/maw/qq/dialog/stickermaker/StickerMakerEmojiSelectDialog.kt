/*
 * Bottom dialog around StickerEmojiSelectTabView that hands the user's selection back through the
 * nullable whenItemClick.
 */
package red.maw.qq.dialog.stickermaker

import android.app.Activity
import android.view.View
import red.maw.qq.app.LBottomDialog
import red.maw.qq.views.stickermaker.StickerEmojiSelectTabView

class StickerMakerEmojiSelectDialog(context: Activity, private val whenItemClick: ((type: String, isUserSelect: Boolean, resPath: String) -> Unit)?) :
    LBottomDialog(context) {
    override fun getView(): View {
        // The close lambda only dismisses. On a pick, the dialog dismisses before invoking
        // whenItemClick, so the listener runs after dismiss() has been called.
        return StickerEmojiSelectTabView(
            { dismiss() },
            { type, isUserSelect, resPath ->
                dismiss(); whenItemClick?.invoke(
                type,
                isUserSelect,
                resPath
            )
            },
            context
        )
    }
}
