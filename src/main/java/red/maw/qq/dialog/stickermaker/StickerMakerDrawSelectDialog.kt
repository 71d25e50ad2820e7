/*
 * Shows a StickerDrawSelectTabView inside a bottom dialog and passes the user's pick to the
 * caller's whenItemClick.
 */
package red.maw.qq.dialog.stickermaker

import android.app.Activity
import android.view.View
import red.maw.qq.app.LBottomDialog
import red.maw.qq.views.stickermaker.StickerDrawSelectTabView

class StickerMakerDrawSelectDialog(context: Activity, private val whenItemClick: ((type: String, isUserSelect: Boolean, resPath: String) -> Unit)?) :
    LBottomDialog(context) {
    override fun getView(): View {
        // The first lambda closes the dialog. The second dismisses first and then forwards type,
        // isUserSelect and resPath, so a null whenItemClick only closes it.
        return StickerDrawSelectTabView(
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
