/*
 * Bottom dialog holding a StickerElementView; picking an element reports it to whenItemClick.
 */
package red.maw.qq.dialog.stickermaker

import android.app.Activity
import red.maw.qq.app.LBottomDialog
import red.maw.qq.views.stickermaker.StickerElementView

class StickerMakerElementSelectDialog(context: Activity,
                                      private val whenItemClick: ((type: String, isUserSelect: Boolean, resPath: String) -> Unit)?) : LBottomDialog(
    context
) {
    override fun getView(): StickerElementView {
        // The pick is forwarded before dismiss(). No separate close callback is passed to this
        // view.
        return StickerElementView({ type, isUserSelect, resPath -> whenItemClick?.invoke(type, isUserSelect, resPath);dismiss() }, context)
    }
}
