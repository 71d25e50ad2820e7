/*
 * Shows a horizontal list of notch styles, each a drawable resource id from notches, and reports
 * the tapped id to one callback. The constructor inflates the panel layout and then builds the
 * adapter, so the list is filled as soon as the view exists. Two item delegates split the ids:
 * R.drawable.ic_disabled gets its own row layout, and every other id shows its drawable in a style
 * row. Both kinds of row hand their id to whatever whenClick last stored.
 */
package red.maw.qq.views.wallpaper

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import red.maw.qq.R
import red.maw.qq.adapter.ItemViewDelegate
import red.maw.qq.adapter.RecyclerAdapter
import red.maw.qq.adapter.ViewHolder
import red.maw.qq.consts.notches

class NWpmNotchPanel @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attributeSet, defStyle) {

    /**
     * Declared before init, so the adapter that initAdapter builds is kept; the null check there
     * only guards against a second build.
     */
    private var mAdapter: RecyclerAdapter<Int>? = null
    private var action: ((Int) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_wpm_penal_notch, this)
        initAdapter()
    }

    private fun initAdapter() {
        if (mAdapter == null) {
            mAdapter = RecyclerAdapter<Int>(context).apply {
                //刘海样式条目
                addItemViewDelegate(object : ItemViewDelegate<Int> {
                    // Null also matches here, so every item falls to exactly one of the two
                    // delegates; convert then skips a null item without setting a click.
                    override fun isForViewType(item: Int?, position: Int) =
                        item == null || item != R.drawable.ic_disabled

                    override fun getItemViewLayoutId() = R.layout.item_notch_rv_n

                    override fun convert(holder: ViewHolder?, item: Int?, position: Int) {
                        item ?: return
                        // The click reads action when tapped, not when bound, so a callback set by
                        // whenClick after the list is shown still receives the drawable id.
                        holder?.withView<View>(R.id.iv_style)?.setImageResource(item)?.setOnClickListener {
                            action?.invoke(item)
                        }
                    }
                })

                //禁用条目
                addItemViewDelegate(object : ItemViewDelegate<Int> {
                    override fun isForViewType(item: Int?, position: Int) =
                        item != null && item == R.drawable.ic_disabled

                    override fun getItemViewLayoutId() = R.layout.item_notch_rv_disable

                    override fun convert(holder: ViewHolder?, item: Int?, position: Int) {
                        item ?: return
                        holder?.withView<View>(R.id.root_view)?.setOnClickListener {
                            action?.invoke(item)
                        }
                    }
                })
            }
        }
        // If the layout has no recyclerView, the adapter is still built and filled but is shown
        // nowhere.
        findViewById<RecyclerView>(R.id.recyclerView)?.run {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
        }
        mAdapter?.setData(notches)
    }

    /**
     * Keeps only the latest callback; a second call replaces the first.
     */
    fun whenClick(action: (Int) -> Unit) {
        this.action = action
    }
}
