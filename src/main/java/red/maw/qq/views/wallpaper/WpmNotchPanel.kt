/*
 * Shows a horizontal list of notch style rows taken from notchStyles. Each row is an Array<Int>
 * whose first two entries are drawable resource ids, shown in two image views. Tapping either
 * image passes the id it displays to the callback set by whenClick. The adapter has a single
 * delegate that accepts every item, so all rows use the same layout.
 */
package red.maw.qq.views.wallpaper

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.view_wpm_penal_notch.view.*

import red.maw.qq.R
import red.maw.qq.adapter.ItemViewDelegate
import red.maw.qq.adapter.RecyclerAdapter
import red.maw.qq.adapter.ViewHolder
import red.maw.qq.consts.notchStyles

class WpmNotchPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var mAdapter: RecyclerAdapter<Array<Int>>? = null
    private var action: ((Int) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_wpm_penal_notch, this)
        initAdapter()
    }

    private fun initAdapter() {
        // The adapter is created only if none exists yet, and this method runs once, from init.
        if (mAdapter == null)
            mAdapter = RecyclerAdapter(context)
        mAdapter?.addItemViewDelegate(object : ItemViewDelegate<Array<Int>> {
            override fun getItemViewLayoutId(): Int {
                return R.layout.item_notch_rv
            }

            override fun isForViewType(item: Array<Int>?, position: Int): Boolean {
                return true
            }

            override fun convert(holder: ViewHolder?, item: Array<Int>?, position: Int) {
                item?.apply {
                    // Rows must hold at least two entries: index 0 feeds the first image and index
                    // 1 the second. The click listeners read the action field when tapped, so a
                    // callback set after binding still applies.
                    holder?.withView<ImageView>(R.id.iv_style1)?.setImageResource(this[0])?.setOnClickListener {
                        action?.invoke(this[0])
                    }?.withView<ImageView>(R.id.iv_style2)?.setImageResource(this[1])
                        ?.setOnClickListener {
                            action?.invoke(this[1])
                        }
                }
            }
        })
        recyclerView?.apply {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
        }
        mAdapter?.setData(notchStyles)
    }

    /**
     * Replaces any earlier callback. Taps made before a callback is set do nothing.
     */
    fun whenClick(action: (Int) -> Unit) {
        this.action = action
    }
}
