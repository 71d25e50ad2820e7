/*
 * Base fragment that shows a list of T in a RecyclerView built from fragment_maker_child.
 * Subclasses supply the item delegates and the span count, and push rows through addInflateData.
 * Rows are kept in inflateBeans, so data added before the view exists is kept and handed to the
 * adapter once onCreateView runs initRecyclerViewInfo.
 */
package red.maw.qq.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import red.maw.qq.R
import red.maw.qq.adapter.ItemViewDelegate
import red.maw.qq.adapter.RecyclerAdapter

abstract class ChildBaseFragment<T> : Fragment() {
    private lateinit var recyclerView: RecyclerView
    private val inflateBeans = ArrayList<T>()
    private var mAdapter: RecyclerAdapter<T>? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v=inflater.inflate(R.layout.fragment_maker_child, null, false)
        recyclerView=v.findViewById(R.id.rv)
        initRecyclerViewInfo()
        return v
    }

    private fun initRecyclerViewInfo(){
        // The adapter is kept across view recreation, so a new view reuses the same adapter.
        if (mAdapter == null) {
            mAdapter = RecyclerAdapter(activity)
        }
        getItemViewDelegates()?.forEach { t ->
            mAdapter?.addItemViewDelegate(t)
        }

        // A span count of 0 or 1 gives a one-column list. A count of 4 gives a grid with four
        // items per row.
        val layoutManager = when(getGridLayoutSpanCount()){
            0,1 -> LinearLayoutManager(context)
            else -> GridLayoutManager(context, getGridLayoutSpanCount()).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup(){
                    override fun getSpanSize(position: Int): Int {
                       // Every item takes one span, so a row holds getGridLayoutSpanCount() items.
                       return 1
                    }
                }
            }
        }
        recyclerView.apply {
            adapter=mAdapter
            setLayoutManager(layoutManager)
        }
        mAdapter?.setData(inflateBeans)
    }

    /**
     * Replaces every row rather than appending. Before the view exists mAdapter is null, so only
     * the list changes.
     */
    protected fun addInflateData(items: List<T>){
        inflateBeans.run {
            clear()
            addAll(items)
            mAdapter?.notifyDataSetChanged()
        }
    }

    abstract  fun getGridLayoutSpanCount():Int
    abstract  fun getItemViewDelegates():ArrayList<ItemViewDelegate<T>>?

}
