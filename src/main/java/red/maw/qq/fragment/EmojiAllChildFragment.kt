/*
 * Shows one emoji category as a 4-column grid, with a banner ad in banner_container. loadData
 * reads the JSON asset named by the "name" argument on a background thread. It flattens each group
 * into a title row followed by that group's items, then swaps the rows into inflateBeans on the UI
 * thread. The adapter, the span lookup and the divider decoration all read that same inflateBeans
 * list by position, so the three stay in step.
 */
package red.maw.qq.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import red.maw.qq.R
import red.maw.qq.adapter.emojiall.EmojiAllAdapter
import red.maw.qq.adapter.emojiall.GridDividerItemDecoration
import red.maw.qq.app.BaseApp
import red.maw.qq.bean.EmojiAllItem
import red.maw.qq.ext.getAssetsData
import red.maw.qq.manager.ad.dq.BannerAdManager

class EmojiAllChildFragment : Fragment() {
    private var bannerAdManager: BannerAdManager? = null

    /**
     * Any earlier manager is destroyed before a new one replaces it. If the fragment has no
     * activity, nothing is created.
     */
    fun initBannerAdManager(viewGroup: ViewGroup) {
        activity?.let {
            bannerAdManager?.destroy()
            bannerAdManager = BannerAdManager(
                it,
                viewGroup
            )
            bannerAdManager?.initAdManager()
        }
    }

    private lateinit var recyclerView: RecyclerView
    private val inflateBeans = ArrayList<EmojiAllItem>()
    private var mAdapter: EmojiAllAdapter? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v=inflater.inflate(R.layout.fragment_emoji_all_child, null, false)
        recyclerView=v.findViewById(R.id.rv)
        v.findViewById<FrameLayout>(R.id.banner_container)?.apply {
            initBannerAdManager(this)
        }
        initRecyclerViewInfo()
        loadData()
        return v
    }

    private fun initRecyclerViewInfo(){
        if (mAdapter == null) {
            // The adapter is given the inflateBeans list itself, so later changes to that list
            // show up after a notify.
            mAdapter = EmojiAllAdapter(activity, inflateBeans)
        }
        // Title rows span the whole grid width
        val layoutManager = GridLayoutManager(context, 4).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup(){
                override fun getSpanSize(position: Int): Int {
                   // Example: a title row takes all 4 spans and each emoji takes 1, so a group of
                   // 6 emojis fills one title row, then a row of 4, then a row of 2.
                   return if(inflateBeans[position].isEmojiTitle()) 4 else 1
                }
            }
        }
        recyclerView.apply {
            // The decoration reads the same list as the adapter, so it always sees the current
            // rows.
            addItemDecoration(GridDividerItemDecoration(inflateBeans))
            setLayoutManager(layoutManager)
            adapter=mAdapter
        }

    }
    /**
     * The banner manager is released with the fragment, not with its view.
     */
    override fun onDestroy() {
        super.onDestroy()
        bannerAdManager?.destroy()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun loadData(){
        // The "name" argument is set by newInstance. If it is missing, the cast to String throws.
        val fileName=arguments?.get("name") as String
        BaseApp.cachedThreadPool.execute {
            val json=BaseApp.instance.getAssetsData("emoji/$fileName")
            // An empty or null asset leaves the grid empty; nothing is posted to the UI thread.
            if(TextUtils.isEmpty(json)){
                return@execute
            }

            val list=Gson().fromJson<ArrayList<EmojiAllItem>>(json, object : TypeToken<ArrayList<EmojiAllItem>>() {}.type).toList()
            val itemList=ArrayList<EmojiAllItem>()
            list.forEach {
                // Null groups in the parsed JSON are skipped.
                if(it!=null){
                    // The header entry carries the group's emoji and name, an empty list, true and
                    // the group's item count. A group with 3 items therefore adds 4 rows: this
                    // header, then its 3 items.
                    itemList.add(EmojiAllItem(it.emoji,it.name,ArrayList(),true,it.datas.size))
                    itemList.addAll(it.datas)
                }
            }
            // The list is filled on the UI thread with the notify, so the adapter and the span
            // lookup never read it while it changes. If the activity is gone, nothing is shown.
            activity?.runOnUiThread {
                inflateBeans.run {
                    clear()
                    addAll(itemList)
                }
                mAdapter?.notifyDataSetChanged()
            }
        }
    }
    companion object {
        /**
         * Creates a child for one asset file under emoji/, passing the file name as the "name"
         * argument.
         */
        fun newInstance(name:String) =
            EmojiAllChildFragment().apply {
                this.arguments=Bundle().apply{
                    this.putString("name",name)
                }
            }
    }
}
