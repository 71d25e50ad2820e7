package red.maw.qq.views

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import red.maw.qq.R
import red.maw.qq.adapter.ItemViewDelegate
import red.maw.qq.adapter.RecyclerAdapter
import red.maw.qq.manager.ad.dq.BannerAdManager

/**
 * Holds a grid of T items whose row types come from the subclass.
 */
abstract class StickerSelectListView<T> : LinearLayout {
    private var mAdapter: RecyclerAdapter<T>? = null
    private var recyclerView : RecyclerView? = null
    /**
     * The list handed to the adapter at setup; addInflateData replaces its contents rather than
     * the list itself.
     */
    private var inflateBeans:ArrayList<T> = ArrayList()
    /**
     * Receives a String, a Boolean and a String, and may be null.
     */
    var whenItemClick:((String,Boolean,String)->Unit)? = null

    private var bannerAdManager: BannerAdManager? = null


    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int,whenItemClick: ((String,Boolean,String)->Unit)?)
            : super(context, attributeSet, defStyleAttr) {
        this.whenItemClick = whenItemClick
        Log.e("whenItemClick", "====>${whenItemClick==null}")
        LayoutInflater.from(context)
            .inflate(R.layout.view_sticker_maker_select, this)
        recyclerView = findViewById(R.id.rv)
        // Runs from the base constructor, so subclass overrides of getItemViewDelegates and
        // getGridLayoutSpanCount are called before the subclass's own properties are initialised
        // and must not depend on them.
        initRecyclerViewInfo()

        /***
         * ad config
         */
        findViewById<FrameLayout?>(R.id.container)?.let { container->
            when(context){
                is Activity -> {
                    // The banner needs an Activity; with any other Context no banner is created
                    // and bannerAdManager stays null.
                    bannerAdManager = BannerAdManager(context,container)
                    bannerAdManager?.initAdManager()
                }
                else -> {}
            }

        }
        /***
         * ad config end
         */
    }

    constructor(context: Context, attributeSet: AttributeSet?, whenItemClick: ((String,Boolean,String)->Unit)?)
            : this(context, attributeSet,0,whenItemClick)

    constructor(context: Context, whenItemClick: ((String,Boolean,String)->Unit)?)
            : this(context, null,whenItemClick)



    private fun initRecyclerViewInfo() {
        if (mAdapter == null) {
            mAdapter = RecyclerAdapter(context)
        }
        getItemViewDelegates()?.let { delegates ->
            delegates.forEach {
                mAdapter?.addItemViewDelegate(it)
            }
        }
        // The span count fixes how many columns each row of the grid has.
        val layoutManager = GridLayoutManager(context, getGridLayoutSpanCount())

        recyclerView?.let {
            it.adapter = mAdapter
            it.layoutManager = layoutManager
        }

        mAdapter?.setData(inflateBeans)
    }
    /**
     * Clears the list, refills it and calls notifyDataSetChanged, so passing an empty list empties
     * the grid.
     */
    protected fun addInflateData(items:List<T>){
        inflateBeans.clear()
        inflateBeans.addAll(items)
        mAdapter?.notifyDataSetChanged()

    }
    /**
     * Returns a new ArrayList with the items of list in order, so callers can change it without
     * touching the input.
     */
    fun formatStringList(hasAd: Boolean, list: List<String>, row:Int): ArrayList<String> {
        val newList = ArrayList<String>()
        newList.addAll(list)
        return newList
    }

    abstract fun getGridLayoutSpanCount():Int

    abstract fun getItemViewDelegates(): ArrayList<ItemViewDelegate<T>>

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Releases the banner when the view leaves the window.
        bannerAdManager?.destroy()
    }
}
