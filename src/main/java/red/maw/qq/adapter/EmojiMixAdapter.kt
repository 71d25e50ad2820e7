package red.maw.qq.adapter

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Pages of an emoji slider (ViewPager2): each name of emoji_mix_element.json, such as "1f600.svg"
 * or "1f1e8_1f1f3.svg", shows the emoji its code points stand for.
 */
class EmojiMixAdapter(private val list: List<String>, private val context: Context) :
    RecyclerView.Adapter<EmojiMixAdapter.PageHolder>() {

    class PageHolder(val emojiTv: TextView) : RecyclerView.ViewHolder(emojiTv)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PageHolder(TextView(context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        gravity = Gravity.CENTER
        textSize = 64f
    })

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        // Each part is a hex code point, so "1f1e8_1f1f3.svg" gives two characters joined into one
        // string. toChars turns code points above U+FFFF into surrogate pairs. A part that isn't
        // hex throws NumberFormatException.
        holder.emojiTv.text = list[position].removeSuffix(".svg").split("_", "-")
            .joinToString("") { String(Character.toChars(it.toInt(16))) }
    }

    override fun getItemCount(): Int = list.size
}
