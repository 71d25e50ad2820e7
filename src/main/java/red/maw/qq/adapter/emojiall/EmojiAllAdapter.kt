/*
 * Shows one category's EmojiAllItem list in a RecyclerView, using two view types that are plain
 * TextViews built in code: title rows in small grey text and emoji cells in large centred text.
 * getItemViewType picks the type from isEmojiTitle, onCreateViewHolder styles the TextView for
 * that type, and onBindViewHolder fills in the text and sets or clears the click listener.
 */
package red.maw.qq.adapter.emojiall

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import red.maw.qq.bean.EmojiAllItem
import red.maw.qq.ext.copyToClipboard

/**
 * A category's emojis in a grid under their group title rows; tapping an emoji copies it to the
 * clipboard.
 */
class EmojiAllAdapter(private val activity: Activity?, private val list: List<EmojiAllItem>) :
    RecyclerView.Adapter<EmojiAllAdapter.ItemHolder>() {

    class ItemHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun getItemViewType(position: Int): Int = if (list[position].isEmojiTitle()) TYPE_TITLE else TYPE_EMOJI

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val textView = TextView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Adds 12 dp of padding on every side, converted to pixels with the screen density; at
            // density 3 that is 36 px.
            val padding = (12 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            if (viewType == TYPE_TITLE) {
                setTextColor(Color.parseColor("#666666"))
                textSize = 14f
            } else {
                gravity = Gravity.CENTER
                textSize = 28f
            }
        }
        return ItemHolder(textView)
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val item = list[position]
        if (item.isEmojiTitle()) {
            holder.textView.text = "${item.emoji} ${item.name} (${item.count})"
            holder.textView.setOnClickListener(null)
        } else {
            holder.textView.text = item.emoji
            holder.textView.setOnClickListener {
                // Uses the activity passed to the constructor, or the tapped view's context when
                // that is null, for both the clipboard copy and the toast. The item's name is
                // passed as the clipboard label.
                val context = activity ?: it.context
                item.emoji.copyToClipboard(context, item.name)
                Toast.makeText(context, "已复制 ${item.emoji}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun getItemCount(): Int = list.size

    private companion object {
        const val TYPE_TITLE = 1
        const val TYPE_EMOJI = 2
    }
}
