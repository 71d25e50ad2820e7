/*
 * Draws 1 px light grey lines along the bottom and right edges of each laid-out emoji cell,
 * beneath the children. It reads the same list the adapter shows so it can tell title rows from
 * emojis.
 */
package red.maw.qq.adapter.emojiall

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView
import red.maw.qq.bean.EmojiAllItem

/** Hairlines on the right and bottom of each emoji cell; title rows get none. */
class GridDividerItemDecoration(private val list: List<EmojiAllItem>) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { color = Color.parseColor("#EEEEEE"); strokeWidth = 1f }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            // Skips children that have no adapter position, positions beyond the list, and title
            // rows.
            if (position == RecyclerView.NO_POSITION || position >= list.size || list[position].isEmojiTitle()) continue
            val right = child.right.toFloat()
            val bottom = child.bottom.toFloat()
            canvas.drawLine(child.left.toFloat(), bottom, right, bottom, paint)
            canvas.drawLine(right, child.top.toFloat(), right, bottom, paint)
        }
    }
}
