/*
 * Bottom dialog showing the emoji type selection view; picking a type only closes the dialog and
 * passes no choice on.
 */
package red.maw.qq.dialog

import android.app.Activity
import red.maw.qq.app.LBottomDialog
import red.maw.qq.views.WallpaperMakerSelectEmojiTypeView

class WallpaperMakerEmojiTypeSelectDialog(context: Activity) : LBottomDialog(context) {
    override fun getView(): WallpaperMakerSelectEmojiTypeView {
        return WallpaperMakerSelectEmojiTypeView(context).setEmojiTypeSelect {
            this.dismiss()
        }
    }
}
