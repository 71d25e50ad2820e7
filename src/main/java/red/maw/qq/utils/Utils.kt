package red.maw.qq.utils

import android.app.Activity
import android.content.Context
import android.view.View
import red.maw.qq.ext.toPixel

object Utils {
    /** Dark status bar text on a light bar when isDark, else light text. */
    @JvmStatic
    fun setStatusTextColor(isDark: Boolean, activity: Activity) {
        val decorView = activity.window.decorView
        // Only the light-status-bar bit changes; the other flags are kept. The flag takes effect
        // from API 23.
        decorView.systemUiVisibility = if (isDark) {
            decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = dp.toPixel(context)
}
