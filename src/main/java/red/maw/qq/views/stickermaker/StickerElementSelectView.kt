/*
 * Shows one category of sticker elements as a four-column grid and reports a tap on an element to
 * the shared item callback. The list named by path is fetched from app each time the view is
 * attached. It is then handed to the grid on the UI thread. Every item uses the same image layout,
 * loaded with Glide.
 */
package red.maw.qq.views.stickermaker

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import red.maw.qq.R
import red.maw.qq.adapter.ItemViewDelegate
import red.maw.qq.adapter.ViewHolder
import red.maw.qq.consts.ITEM_TYPE_ELEMENT
import red.maw.qq.consts.app
import red.maw.qq.ext.getStickerElementPath
import red.maw.qq.views.StickerSelectListView

class StickerElementSelectView(val path: String, whenItemClick: ((type: String, isLine: Boolean, path: String) -> Unit)?, context: Context) : StickerSelectListView<String>(context, whenItemClick) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        loadData()
    }

    private fun loadData() {
        app.getElementList(path) { list ->
            (context as? Activity)?.let {
                // The list callback is moved onto the UI thread before the grid is touched. If the
                // context is not an Activity, the data is dropped and the grid stays empty.
                it.runOnUiThread {
                    addInflateData(formatStringList(false, list, 3))
                }
            }
        }
    }
    override fun getGridLayoutSpanCount() = 4
    override fun getItemViewDelegates(): ArrayList<ItemViewDelegate<String>> = arrayListOf(
                object : ItemViewDelegate<String> {
                    override fun isForViewType(item: String, position: Int): Boolean = true

                    override fun convert(holder: ViewHolder?, item: String, position: Int) {
                        holder?.getView<ImageView>(R.id.elementIv)?.let { bottomIv ->
                            getStickerElementPath(item).apply {
                                context?.let {
                                    Glide.with(it).load(this).into(bottomIv)
                                }
                                bottomIv.setOnClickListener {
                                    whenItemClick?.invoke(ITEM_TYPE_ELEMENT, false, this)
                                }
                            }
                        }
                    }

                    override fun getItemViewLayoutId(): Int = R.layout.item_elements_body_rv
                }
        )
}
