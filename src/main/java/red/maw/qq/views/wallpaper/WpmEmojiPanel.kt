/*
 * Shows a horizontal strip of chosen emoji images followed by one fixed add tile, all drawn from
 * the imagePaths list that the adapter renders. Tapping the add tile opens WpmEmojiDialog, and the
 * path it returns goes through addEmoji. Tapping an image's clear button goes through removeEmoji.
 * Both methods change the list first, then run the caller's callback and notify the adapter of the
 * one changed position. The add and remove callbacks are registered through the chainable
 * whenEmojiAdd and whenEmojiRemove.
 */
package red.maw.qq.views.wallpaper

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.view_wpm_penal_emoji.view.*

import red.maw.qq.R
import red.maw.qq.adapter.ItemViewDelegate
import red.maw.qq.adapter.RecyclerAdapter
import red.maw.qq.adapter.ViewHolder
import red.maw.qq.dialog.WpmEmojiDialog

 class WpmEmojiPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Marker entry for the add tile. The two view delegates split items on equality with this
     * string, so an image path equal to it would render as the add tile.
     */
    private val TYPE_ADD = "ADD"
    /**
     * Action codes for notify. Any other value falls back to a full refresh.
     */
    private val ACTION_TYPE_DELETE = 1
    private val ACTION_TYPE_ADD = 2

    private var whenEmojiAddAction: ((String) -> Unit)? = null

    private var whenEmojiRemoveAction: ((String) -> Unit)? = null

    /**
     * Path list handed to the adapter through setData. After init its last entry is TYPE_ADD, and
     * addEmoji inserts new paths just before it.
     */
    private val imagePaths = ArrayList<String>()

    private var mAdapter: RecyclerAdapter<String>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_wpm_penal_emoji, this)
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        emojiRv?.layoutManager = linearLayoutManager
        if (mAdapter == null) {
            mAdapter = RecyclerAdapter(context)
            mAdapter?.addItemViewDelegate(object : ItemViewDelegate<String> {
                override fun getItemViewLayoutId(): Int {
                    return R.layout.item_wpm_emoji_panal
                }

                // Every entry except the marker uses the image layout.
                override fun isForViewType(item: String?, position: Int): Boolean {
                    return item != TYPE_ADD
                }

                override fun convert(holder: ViewHolder?, item: String?, position: Int) {
                    item?.apply {
                        (holder?.getView(R.id.emojiImg) as ImageView?)?.apply {
                            // Glide loads the path string into the image view.
                            Glide.with(context).load(item).into(this)
                        }
                        holder?.withView<ImageView>(R.id.ivClearImg)?.setOnClickListener {
                            // Removes by path at the item's current index, since the position
                            // bound at convert time is stale after an earlier removal.
                            removeEmoji(this@apply)
                        }

                    }
                }
            })
            mAdapter?.addItemViewDelegate(object : ItemViewDelegate<String> {
                override fun getItemViewLayoutId(): Int {
                    return R.layout.item_wpm_emoji_panal_add
                }

                override fun isForViewType(item: String?, position: Int): Boolean {
                    return item == TYPE_ADD
                }

                override fun convert(holder: ViewHolder?, item: String?, position: Int) {
                    holder?.withView<ImageView>(R.id.emojiAddImg)?.setOnClickListener {
                        (context as? Activity)?.apply {
                            // Only the path returned by the dialog is used here.
                            WpmEmojiDialog(this) { type, _, path ->
                                addEmoji(path)
                            }.show()
                        }
                    }
                }
            })
        }
        emojiRv?.adapter = mAdapter
        // The marker is added before setData, so a fresh panel shows the add tile as its only
        // item.
        imagePaths.add(TYPE_ADD)
        mAdapter?.setData(imagePaths)
    }

    /**
     * Turns an action code into the matching adapter notification. Inserts also scroll the strip
     * so the new item comes into view.
     */
    private fun notify(position: Int, type: Int) {
        when (type) {
            ACTION_TYPE_DELETE -> {
                mAdapter?.notifyItemRemoved(position)
            }
            ACTION_TYPE_ADD -> {
                mAdapter?.notifyItemInserted(position)
                emojiRv?.smoothScrollToPosition(position)
            }
            else -> mAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Inserts url just before the trailing marker. For example, with [a, ADD] the size is 1,
     * giving [a, url, ADD] and an insert notified at 1. An empty list gets no insert, but the add
     * callback still runs. Returns this for chaining.
     */
    fun addEmoji(url: String): WpmEmojiPanel {
        if (imagePaths.isNotEmpty()) {
            val size = imagePaths.size - 1
            imagePaths.add(size, url)
            notify(size, ACTION_TYPE_ADD)
        }
        whenEmojiAddAction?.invoke(url)
        return this
    }

    fun whenEmojiAdd(action: (String) -> Unit): WpmEmojiPanel {
        whenEmojiAddAction = action
        return this
    }

    fun whenEmojiRemove(action: (String) -> Unit): WpmEmojiPanel {
        whenEmojiRemoveAction = action
        return this
    }

    /**
     * Removes the first entry equal to path, so with duplicate paths the earliest copy goes. The
     * remove callback runs before the adapter is notified.
     */
    fun removeEmoji(path: String) {
        val index = imagePaths.indexOf(path)
        imagePaths.removeAt(index)
        whenEmojiRemoveAction?.invoke(path)
        notify(index, ACTION_TYPE_DELETE)
    }
}
