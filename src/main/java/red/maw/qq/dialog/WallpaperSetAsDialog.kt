/*
 * Bottom dialog wrapping SetAsView; any chosen type closes it first, and every type other than 1
 * goes to setAs, which may be null.
 */
package red.maw.qq.dialog

import android.app.Activity
import android.view.View
import red.maw.qq.app.LBottomDialog
import red.maw.qq.views.SetAsView

class WallpaperSetAsDialog(context: Activity, val setAs: ((type: Int) -> Unit)?) :
    LBottomDialog(context) {
    override fun getView(): View {
        return SetAsView(context) { type ->
            this.dismiss()
            when (type) {
                // type 1 is not forwarded to setAs
                1 -> {
                }
                else -> setAs?.invoke(type)
            }
        }
    }
}
