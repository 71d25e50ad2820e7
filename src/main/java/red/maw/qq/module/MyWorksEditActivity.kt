/*
 * Shows one category of the user's stickers as a four-column grid with a checkbox on each item,
 * and lets the user select some or all of them and then delete or uncollect them. The category
 * comes from the "type" extra. onCreate reads the type, wires the buttons and calls loadData,
 * which fills inflateBeans from userDBHelper through getMyStickers. Selection lives in each bean's
 * isSelected flag and is mirrored by the selectAll field and the header. getSelectSize and
 * getDeleteList read those flags when a button is tapped. deleteStickers writes to the database
 * and broadcasts an event, and receiveEvent answers any event by reloading the list.
 */
package red.maw.qq.module

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.activity_my_sticker_edit.*

import red.maw.qq.R
import red.maw.qq.adapter.ItemViewDelegate
import red.maw.qq.adapter.RecyclerAdapter
import red.maw.qq.adapter.ViewHolder
import red.maw.qq.app.AdActivity
import red.maw.qq.consts.global
import red.maw.qq.consts.userDBHelper
import red.maw.qq.consts.REQUEST_CODE_MINE_TO_EMOJI_MAKER
import red.maw.qq.consts.REQUEST_CODE_MINE_TO_PAINT_MAKER
import red.maw.qq.consts.REQUEST_CODE_MINE_TO_STICKER_MAKER
import red.maw.qq.consts.REQUEST_CODE_MINE_TO_TEXT_MAKER
import red.maw.qq.db.STICKER_COLLECTION_TYPE_EMOJIMIX
import red.maw.qq.db.STICKER_CREATOR_TYPE_DRAW
import red.maw.qq.db.STICKER_CREATOR_TYPE_EMOJI
import red.maw.qq.db.STICKER_CREATOR_TYPE_STICKER
import red.maw.qq.db.STICKER_CREATOR_TYPE_TEXT
import red.maw.qq.db.beans.CanSelected
import red.maw.qq.events.EventData
import red.maw.qq.events.EventInterface
import red.maw.qq.events.EventType
import red.maw.qq.events.notifyEvent
import red.maw.qq.helper.EmojiDb
import red.maw.qq.ext.resetLayout
import red.maw.qq.ext.showMyStickerDetailDialog
import red.maw.qq.ext.showMyStickersDeleteConfirmDialog
import red.maw.qq.ext.showMyStickersUnCollectConfirmDialog

class MyWorksEditActivity : AdActivity(),EventInterface {

    /**
     * Created in initRecycleView and null until onCreate runs it, hence the safe calls.
     */
    private var mAdapter: RecyclerAdapter<CanSelected>? = null

    /**
     * Flipped by the select-all button and recomputed after each checkbox tap; it is also passed
     * to both confirm dialogs.
     */
    private var selectAll = false

    /**
     * Backing data for the grid. loadData clears and refills this same ArrayList instead of
     * assigning a new one, and calls notifyDataSetChanged without calling setData again.
     */
    private val inflateBeans = ArrayList<CanSelected>()

    private var type=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_sticker_edit)
        findViewById<RelativeLayout>(R.id.relativeLayoutAdContent)?.let {
            initBannerAdManager(it)
        }
        // getStringExtra returns null when the extra is absent, and toString turns that into
        // "null". That string matches none of the type constants, so loading, deleting and
        // creating then do nothing.
        type= intent.getStringExtra("type").toString()
        topBarView?.resetLayout(null, global.statusBarHeight)
        supportActionBar?.hide()
        toolbar?.setNavigationOnClickListener {
            // Leaving through the navigation button reports RESULT_OK to the activity that started
            // this one with a request code.
            setResult(RESULT_OK)
            finish()
        }
        initRecycleView()
        selectAllView?.setOnClickListener {
            // This toggles from the selectAll field, which the checkboxes keep up to date.
            setInflateBeansSelect(!selectAll)
        }
        deleteView?.setOnClickListener {
            // Counted on each tap. For example, two checked out of five gives 2 and opens the
            // dialog, while zero shows a toast and stops.
            val size=getSelectSize()
            if(size==0){
                Toast.makeText(this, "请选择", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            // The path list is built only inside the confirm callback, so it reflects the
            // selection at the moment the user confirms.
            showMyStickersDeleteConfirmDialog(selectAll,size){
                deleteStickers(getDeleteList())
            }
        }
        uncollectView?.setOnClickListener {
            val size=getSelectSize()
            if(size==0){
                Toast.makeText(this, "请选择", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            // Same flow as delete: deleteStickers picks the uncollect call by type, so both
            // buttons share it.
            showMyStickersUnCollectConfirmDialog(selectAll,size){
                deleteStickers(getDeleteList())
            }
        }
        // Only one of the delete and uncollect buttons is shown, chosen by type, and the
        // empty-state texts match that choice.
        if(isEmojiMix()){
            deleteView.visibility=View.GONE
            uncollectView.visibility=View.VISIBLE
            emptyTv?.text="您还没有收藏任何数据，点击'发现'按钮去查看"
            emptyCreateBtn.text="发现"
        }else{
            deleteView.visibility=View.VISIBLE
            uncollectView.visibility=View.GONE
            emptyTv?.text="您还没有创作内容，点击'创作'按钮进行创作"
            emptyCreateBtn.text="创作"
        }
        createView?.setOnClickListener {
            createSticker()
        }
        emptyCreateBtn?.setOnClickListener {
            createSticker()
        }
        loadData()
    }

    private fun initRecycleView() {
        if(mAdapter==null){
            mAdapter= RecyclerAdapter(this@MyWorksEditActivity)
        }
        // A single delegate whose isForViewType returns true, so every item uses the same cell
        // layout.
        mAdapter?.addItemViewDelegate(object : ItemViewDelegate<CanSelected> {
            override fun getItemViewLayoutId(): Int = R.layout.item_sticker_edit_rv

            override fun isForViewType(item: CanSelected?, position: Int): Boolean = true

            override fun convert(holder: ViewHolder?, item: CanSelected?, position: Int) {
                val context=this@MyWorksEditActivity
                item?.let { bean ->
                    val elementIv=holder?.getView<ImageView>(R.id.elementIv)
                    elementIv?.let { iv ->
                        Glide.with(context).load(bean.imgPath).into(iv)
                    }
                    val selectIv=holder?.getView<ImageView>(R.id.selectIv)
                    selectIv?.let { iv ->
                        if(bean.isSelected){
                            iv.setImageResource(R.drawable.ic_checkbox_select)
                            iv.setBackgroundResource( R.drawable.bg_black_round)
                        }else{
                            iv.setImageResource(R.drawable.ic_checkbox_unselect)
                            iv.setBackgroundResource( R.drawable.bg_translation_round)
                        }
                    }
                    selectIv?.setOnClickListener {
                        // The listener captures the position from bind time, and notifyItemChanged
                        // redraws that cell after the flag flips.
                        bean.isSelected = !bean.isSelected
                        mAdapter?.notifyItemChanged(position)
                        // The selectAll field, the header icon and its text follow the boxes both
                        // ways, so the next select-all tap does what the header says.
                        selectAll = isAllSelect()
                        setIsSelectAll(selectAll)
                    }
                    // Tapping the cell or its expand icon opens the same detail dialog for the
                    // item's imgPath.
                    holder?.itemView?.setOnClickListener {
                        context.showMyStickerDetailDialog(bean.imgPath)
                    }
                    holder?.getView<ImageView>(R.id.expandIv)?.setOnClickListener {
                        context.showMyStickerDetailDialog(bean.imgPath)
                    }
                }
            }

        })
        myStickerListRv?.adapter = mAdapter
        myStickerListRv?.layoutManager = GridLayoutManager(this@MyWorksEditActivity, 4)
        mAdapter?.setData(inflateBeans)
    }

    private fun setIsSelectAll(selectAll:Boolean) {
        selectAllIv?.setImageResource(if(selectAll) R.drawable.ic_select_all_select else R.drawable.ic_select_all_unselect)
        selectAllTv?.text = if(selectAll) "取消全选" else "全选"
    }

    /**
     * Stops at the first unselected bean. For [selected, unselected, selected] it returns false on
     * the second item, and for an empty list it returns true.
     */
    private fun isAllSelect():Boolean{
        for ( bean in inflateBeans){
            if(!bean.isSelected)
                return false
        }
        return true
    }
    /**
     * Sets every flag and redraws the whole grid, then records the state so that the header and
     * the next toggle agree.
     */
    private fun setInflateBeansSelect(isSelect:Boolean) {
        for ( bean in inflateBeans){
            bean.isSelected=isSelect
        }
        mAdapter?.notifyDataSetChanged()
        selectAll=isSelect
        setIsSelectAll(selectAll)
    }

    /**
     * Walks the whole list on each call instead of keeping a running count.
     */
    private fun getSelectSize():Int{
        var size=0
        for ( bean in inflateBeans){
            if(bean.isSelected)
                 size++
        }
        return size
    }

    private fun loadData() {
        // getMyStickers calls this callback synchronously and only for a recognised type. For any
        // other type the list and empty views keep the visibility the layout gives them.
        getMyStickers {list->
            inflateBeans.clear()
            inflateBeans.addAll(list)
            mAdapter?.notifyDataSetChanged()
            if (inflateBeans.size > 0) {
                listView?.visibility = View.VISIBLE
                emptyView?.visibility = View.GONE
            } else {
                listView?.visibility = View.GONE
                emptyView?.visibility = View.VISIBLE
            }
        }
    }
    /**
     * Works of the four maker types come from getMyMakerWorkByType with the type itself, while
     * emoji-mix collections come from getCollectEmojiMixList.
     */
    private fun getMyStickers(whenGet: (List<CanSelected>) -> Unit) {
        when(type){
            STICKER_CREATOR_TYPE_EMOJI,
            STICKER_CREATOR_TYPE_STICKER,
            STICKER_CREATOR_TYPE_TEXT,
            STICKER_CREATOR_TYPE_DRAW->{
                whenGet(userDBHelper.getMyMakerWorkByType(type))
            }
            STICKER_COLLECTION_TYPE_EMOJIMIX->{
                whenGet(userDBHelper.getCollectEmojiMixList())
            }
        }
    }

    /**
     * Works are identified by imgPath and collected mixes by the url they were stored under, so
     * items sharing one are removed together.
     */
    internal fun getDeleteList(): ArrayList<String>{
        val list=ArrayList<String>()
        for ( bean in inflateBeans){
            if(bean.isSelected)
                list.add((bean as? EmojiDb)?.url ?: bean.imgPath)
        }
        return list
    }
    /**
     * Runs the database change first and sends the matching event second, and with an unrecognised
     * type neither happens. It does not change inflateBeans itself; the list changes only when
     * loadData runs.
     */
    internal fun deleteStickers(deleteList:ArrayList<String>) {
        when(type){
            STICKER_CREATOR_TYPE_EMOJI,
            STICKER_CREATOR_TYPE_STICKER,
            STICKER_CREATOR_TYPE_TEXT,
            STICKER_CREATOR_TYPE_DRAW->{
                userDBHelper.deleteMyWorkByPath(deleteList)
            }
            STICKER_COLLECTION_TYPE_EMOJIMIX->{
                userDBHelper.unCollectMixEmoji(deleteList)
            }
        }
        // Each type sends its own event type, and receiveEvent in this class reloads on any of
        // them.
        when(type){
            STICKER_CREATOR_TYPE_EMOJI->{
                notifyEvent(EventType.EVENT_EMOJI_DELETE)
            }
            STICKER_CREATOR_TYPE_STICKER->{
                notifyEvent(EventType.EVENT_STICKER_DELETE)
            }
            STICKER_CREATOR_TYPE_TEXT->{
                notifyEvent(EventType.EVENT_TEXT_DELETE)
            }
            STICKER_CREATOR_TYPE_DRAW->{
                notifyEvent(EventType.EVENT_PAINT_DELETE)
            }
            STICKER_COLLECTION_TYPE_EMOJIMIX->{
                notifyEvent(EventType.EVENT_EMOJI_MIX_COLLECT_CHANGE)
            }
        }
    }

    /**
     * Opens the maker that matches the current type, so the empty-state button and the create
     * button lead to the same screen.
     */
    private fun createSticker() {
        when(type){
            STICKER_CREATOR_TYPE_EMOJI->{
                // The mine screen's request codes tell the results of the maker screens
                // apart. The emoji-mix screen is started without one.
                EmojiMakerActivity.toEmojiMakerActivity(this@MyWorksEditActivity, REQUEST_CODE_MINE_TO_EMOJI_MAKER)
            }
            STICKER_CREATOR_TYPE_STICKER->{
                StickerMakerActivity.toStickerMakerActivity(this@MyWorksEditActivity, REQUEST_CODE_MINE_TO_STICKER_MAKER)
            }
            STICKER_CREATOR_TYPE_DRAW->{
                DrawMakerActivity.toDrawMakerActivity(this@MyWorksEditActivity, REQUEST_CODE_MINE_TO_PAINT_MAKER)
            }
            STICKER_CREATOR_TYPE_TEXT->{
                TextMakerActivity.toTextMakerActivity(this@MyWorksEditActivity, REQUEST_CODE_MINE_TO_TEXT_MAKER)
            }
            STICKER_COLLECTION_TYPE_EMOJIMIX->{
                EmojiMixActivity.toEmojiMixActivity(this@MyWorksEditActivity)
            }
        }
    }
    private fun isEmojiMix() = type==STICKER_COLLECTION_TYPE_EMOJIMIX
    /**
     * Reloads whatever the event's type is, clearing and refilling inflateBeans from the database.
     */
    override fun receiveEvent(eventData: EventData) {
        loadData()
    }
    companion object{
        /**
         * Puts the type under the "type" key that onCreate reads. It starts the activity for
         * result, so the toolbar's RESULT_OK reaches the caller's onActivityResult with the given
         * request code.
         */
        fun toMyWorksEditActivity(context: Activity, requestCode: Int, type: String) {
            context.startActivityForResult(Intent(context, MyWorksEditActivity::class.java).apply {
                putExtra("type",type)
            },requestCode)
        }
    }
}
