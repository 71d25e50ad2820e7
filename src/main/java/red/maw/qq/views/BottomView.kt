package red.maw.qq.views

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

/**
 * Shows a view in a Dialog of the given theme, full width at the bottom of the window, with the
 * window animation set by setAnimation.
 */
class BottomView(private val context: Context, private val theme: Int, private val contentView: View) {

    private var animation = 0
    private var dialog: Dialog? = null

    fun setAnimation(animation: Int) {
        this.animation = animation
    }

    fun showBottomView(cancelOnTouchOutside: Boolean) {
        // Each call builds a new Dialog around the same contentView. Only the latest is kept for
        // dismissBottomView, and setAnimation must come first to take effect.
        dialog = Dialog(context, theme).apply {
            setContentView(contentView)
            setCanceledOnTouchOutside(cancelOnTouchOutside)
            window?.run {
                setGravity(Gravity.BOTTOM)
                // The window is sized after setContentView, so the dialog spans the full width.
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // 0 keeps the theme's own window animation.
                if (animation != 0) setWindowAnimations(animation)
            }
            show()
        }
    }

    fun dismissBottomView() {
        dialog?.dismiss()
        dialog = null
    }
}
