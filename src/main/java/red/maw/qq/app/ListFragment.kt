/*
 * Base screen that shows a list of T in a RecyclerView, switches to an empty-state view when the
 * list is empty, and can host a banner ad. onCreateView inflates the layout and builds the adapter
 * and layout manager from the subclass's delegates and span count. It then calls initViews and
 * loadData, and subclasses deliver results through addInflateData, which refills the backing list
 * and toggles the empty and content views. The fragment stays registered on the global event bus
 * from onCreate until onDestroy, and events reach subclasses only when they implement
 * EventInterface.
 */
package red.maw.qq.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.greenrobot.eventbus.Subscribe
import red.maw.qq.R
import red.maw.qq.adapter.ItemViewDelegate
import red.maw.qq.adapter.RecyclerAdapter
import red.maw.qq.consts.global
import red.maw.qq.events.EventData
import red.maw.qq.events.EventInterface
import red.maw.qq.manager.ad.dq.BannerAdManager

abstract class ListFragment<T> : Fragment() {
    /**
     * Backing list passed to the adapter's setData; addInflateData changes this same object and
     * then notifies the adapter.
     */
    private val inflateBeans = ArrayList<T>()
    private var bannerAdManager: BannerAdManager? = null
    private lateinit var recyclerView: RecyclerView
    private var emptyView: View? = null
    private var emptyTv: TextView? = null
    private var emptyCreateBtn: Button? = null
    private var contentView: View? = null
    open var fabBtn: FloatingActionButton? = null
    private var mAdapter: RecyclerAdapter<T>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!global.eventBus.isRegistered(this)) {
            global.eventBus.register(this)
        }
    }

    /**
     * Overriding to false skips looking up the banner container and creating a manager in
     * onCreateView.
     */
    open fun hasAd(): Boolean = true
    fun initBannerAdManager(viewGroup: ViewGroup) {
        // Does nothing when the fragment has no activity, so any existing manager is left in
        // place.
        activity?.also {
            // A recreated view gets a new manager, so the one before is released first.
            bannerAdManager?.destroy()
            bannerAdManager = BannerAdManager(it, viewGroup).apply {
                initAdManager()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_list, null)
        recyclerView = view.findViewById(R.id.rv)
        contentView = view.findViewById(R.id.contentView)
        emptyView = view.findViewById(R.id.empty_view)
        fabBtn = view.findViewById(R.id.fabBtn)
        emptyTv = view.findViewById(R.id.empty_tv)
        emptyCreateBtn = view.findViewById(R.id.empty_create_btn)
        // Must follow the recyclerView assignment above, since that field is lateinit, and must
        // precede initViews and loadData so the adapter already exists when a subclass pushes
        // data.
        initRecyclerViewInfo()
        if (hasAd()) {
            val adView = view.findViewById<FrameLayout>(R.id.unifiedBannerView)
            adView?.also {
                initBannerAdManager(it)
            }
        }
        initViews()
        loadData()
        return view
    }

    private fun initRecyclerViewInfo() {
        var layoutManager: LinearLayoutManager
        // The adapter survives view recreation; a new one is created only when none exists yet.
        if (mAdapter == null) mAdapter = RecyclerAdapter(activity)
        val delegates = getItemViewDelegates()
        delegates?.forEach { delegate ->
            mAdapter?.addItemViewDelegate(delegate)
        }
        // A span count of 0 or 1 gives a single-column list; any other value, such as 3, gives a
        // grid with three columns.
        layoutManager = when (val spanCount = getGridLayoutSpanCount()) {
            0, 1 -> LinearLayoutManager(context)
            else -> GridLayoutManager(context, spanCount)
        }
        recyclerView.adapter = mAdapter
        recyclerView.layoutManager = layoutManager
        mAdapter?.setData(inflateBeans)
    }

    abstract fun loadData()
    open fun initViews() {}
    abstract fun getItemViewDelegates(): ArrayList<ItemViewDelegate<T>>?
    abstract fun getGridLayoutSpanCount(): Int
    protected fun addInflateData(items: List<T>)
    {
        // Replaces rather than appends: calling with [a, b] after [c] leaves exactly [a, b], and
        // an empty list switches to the empty view.
        inflateBeans.clear()
        inflateBeans.addAll(items)
        mAdapter?.notifyDataSetChanged()
        if (inflateBeans.isEmpty())
            showEmptyView()
        else
            showContentView()
    }

    open fun showEmptyView() {
        emptyView?.visibility = View.VISIBLE
        contentView?.visibility = View.GONE
    }

    open fun setEmptyText(emptyTxt: String) {
        emptyTv?.text = emptyTxt
    }

    open fun setEmptyBtn(emptyBtn: String) {
        emptyCreateBtn?.text = emptyBtn
    }

    open fun setEmptyBtnClick(l: View.OnClickListener) {
        emptyCreateBtn?.setOnClickListener(l)
    }

    open fun showContentView() {
        emptyView?.visibility = View.GONE
        contentView?.visibility = View.VISIBLE
    }

    @Subscribe
    fun onEventMainThread(eventData: EventData) {
        // Events are dropped for subclasses that don't implement EventInterface, and also while
        // the fragment is detached.
        if (this is EventInterface) {
            if (!isDetached) receiveEvent(eventData)
        }
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate, so the bus stops delivering to this fragment
        // once it is destroyed.
        global.eventBus.unregister(this)
        super.onDestroy()
        bannerAdManager?.destroy()
    }

    fun getAdapter(): RecyclerAdapter<T>? = mAdapter
}
