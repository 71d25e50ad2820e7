/*
 * Copies the text set by setCopyInfo to the clipboard when its button is tapped, then swaps the
 * button for a tick icon. A timeout from the shared timerManager swaps them back. The tag of that
 * timeout is kept so cancelTimer can stop it, for example when the host goes away.
 */
package red.maw.qq.views

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.isseiaoki.simplecropview.util.Logger

import red.maw.qq.R
import red.maw.qq.consts.timerManager
import red.maw.qq.ext.copyToClipboard

class CopyBtn @JvmOverloads  constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {
    private var label: String? = null
    /**
     * While this is empty, a tap does nothing.
     */
    private var content: String = ""
    /**
     * Each copy overwrites this tag, so cancelTimer reaches only the latest timeout.
     */
    private var timeTag: String = ""
    init {
        LayoutInflater.from(context).inflate(R.layout.view_btn_copy, this);
        this.findViewById<TextView>(R.id.btn_copy)?.setOnClickListener {
            copy()
        }
    }

    fun setCopyInfo(content: String, label: String? = null) {
        this.content = content
        this.label = label
    }

    private fun copy(delayTimeMillis: Long? = 3000) {
        if (!TextUtils.isEmpty(content)) {
            // "clip_text" is the clipboard label when none was given.
            content.copyToClipboard(context, label ?: "clip_text")
            findViewById<ImageView>(R.id.iv_ok)?.visibility = View.VISIBLE
            // INVISIBLE keeps the button's space, so the layout does not shift while the tick
            // shows.
            findViewById<TextView>(R.id.btn_copy)?.visibility = View.INVISIBLE

            timeTag = timerManager.setTimeout(delayTimeMillis) {
                try {
                    (context as? Activity)?.runOnUiThread {
                        findViewById<ImageView>(R.id.iv_ok)?.visibility = View.GONE
                        findViewById<TextView>(R.id.btn_copy)?.visibility = View.VISIBLE
                        Logger.e("-------------------")

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Restyles the button as plain orange 16sp text on a transparent background with no padding,
     * and returns this for chaining.
     */
    fun setDepositCopyStyle(): CopyBtn {
        findViewById<TextView>(R.id.btn_copy)?.apply {
            setBackgroundResource(R.drawable.bg_trans_real)
            setTextColor(Color.parseColor("#F57C00"))
            text = "Copy"
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            setPadding(0, 0, 0, 0)
        }
        return this
    }

    fun cancelTimer() {
        timerManager.cancelTimer(timeTag)

    }
}
