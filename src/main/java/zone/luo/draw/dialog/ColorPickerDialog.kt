/*
 * Works on one opaque colour held in picked: three bars, each bound to one byte of it, rewrite
 * that byte and repaint the swatch as they move. The dialog is built and shown from the
 * constructor, so OK reads the colour as last moved.
 */
package zone.luo.draw.dialog

import android.app.Activity
import android.widget.LinearLayout
import android.widget.SeekBar
import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * Shows itself on the given colour: a swatch and red, green and blue bars. OK calls back with true
 * and the chosen colour, cancel with false and the colour it opened on.
 */
class ColorPickerDialog(activity: Activity, color: Int, callback: (wasPositivePressed: Boolean, color: Int) -> Unit) {
    /**
     * Alpha is forced to 0xFF, so 0x00336699 becomes 0xFF336699 and the swatch is always opaque;
     * the cancel paths still return the untouched color.
     */
    private var picked = color or (0xFF shl 24)

    init {
        val swatch = View(activity).apply { setBackgroundColor(picked) }
        val layout = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(swatch, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120))
        }
        // The shifts 16, 8 and 0 select the red, green and blue bytes; for 0xFF336699 the middle
        // bar starts at (0xFF336699 shr 8) and 0xFF = 0x66 = 102.
        listOf(16, 8, 0).forEach { shift ->
            layout.addView(SeekBar(activity).apply {
                max = 255
                progress = (picked shr shift) and 0xFF
                setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                        // The inverted mask clears only this bar's byte before the new value is
                        // ORed in; progress stays within 0..255, so it never spills into a
                        // neighbour. With shift 8 and progress 200, 0xFF336699 becomes 0xFF33C899.
                        picked = (picked and (0xFF shl shift).inv()) or (progress shl shift)
                        swatch.setBackgroundColor(picked)
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar) {}
                    override fun onStopTrackingTouch(seekBar: SeekBar) {}
                })
            })
        }
        AlertDialog.Builder(activity)
            .setView(layout)
            .setPositiveButton("确定") { _, _ -> callback(true, picked) }
            .setNegativeButton("取消") { _, _ -> callback(false, color) }
            .setOnCancelListener { callback(false, color) }
            .show()
    }
}
