/*
 * Bottom dialog hosting StickerStickersSelectTabView; a chosen sticker is sent to whenItemClick
 * and the dialog closes.
 */
package red.maw.qq.dialog.stickermaker

import android.app.Activity
import android.view.View
import red.maw.qq.app.LBottomDialog
import red.maw.qq.views.stickermaker.StickerStickersSelectTabView

class StickerMakerStickerSelectDialog(context: Activity, private val whenItemClick: ((type: String, isUserSelect: Boolean, resPath: String) -> Unit)?) :
    LBottomDialog(context) {
    override fun getView(): View {
        // This view gets a single callback. It invokes the listener first and dismisses
        // afterwards, even when whenItemClick is null.
        return StickerStickersSelectTabView({ type, isUserSelect, resPath ->
            whenItemClick?.invoke(
                type,
                isUserSelect,
                resPath
            ); dismiss()
        }, context)
    }
}
