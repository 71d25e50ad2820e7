/*
 * Bottom dialog around StickerTextSelectTabView that reports the chosen text resource through
 * whenItemClick.
 */
package red.maw.qq.dialog.stickermaker

import android.app.Activity
import android.view.View
import red.maw.qq.app.LBottomDialog
import red.maw.qq.views.stickermaker.StickerTextSelectTabView

class StickerMakerTextSelectDialog(context: Activity, private val whenItemClick: ((type: String, isUserSelect: Boolean, resPath: String) -> Unit)?) :
    LBottomDialog(context) {
    override fun getView(): View {
        // The dialog dismisses before the selection is forwarded. The first lambda closes the
        // dialog without any selection.
        return StickerTextSelectTabView({ dismiss() }, { type, isUserSelect, resPath ->
            dismiss();whenItemClick?.invoke(
            type,
            isUserSelect,
            resPath
        )
        }, context)
    }
}
