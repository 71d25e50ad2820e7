/*
 * Lists saved emoji mixes from userDBHelper in a 4-column grid. Both the empty-state button and
 * the floating button open EmojiMixNativeActivity to find more. Tapping a saved item opens that
 * activity with the item. The list reloads when a collect-change event arrives, so it matches the
 * database after a save or removal elsewhere.
 */
package red.maw.qq.fragment

import android.widget.ImageView
import com.bumptech.glide.Glide
import red.maw.qq.R
import red.maw.qq.adapter.ItemViewDelegate
import red.maw.qq.adapter.ViewHolder
import red.maw.qq.app.ListFragment
import red.maw.qq.consts.userDBHelper
import red.maw.qq.events.EventData
import red.maw.qq.events.EventInterface
import red.maw.qq.events.EventType
import red.maw.qq.helper.EmojiDb
import red.maw.qq.module.EmojiMixNativeActivity

class MixEmojiListFragment: ListFragment<EmojiDb>(),EventInterface{

    override fun initViews() {
        super.initViews()
        setEmptyText("您还没有收藏任何数据，点击'发现'按钮去查看")
        setEmptyBtn("发现")
        setEmptyBtnClick {
            activity?.let {
                EmojiMixNativeActivity.toEmojiMixNativeActivity(it)
            }
        }
        fabBtn?.setOnClickListener {
            activity?.let {
                EmojiMixNativeActivity.toEmojiMixNativeActivity(it)
            }
        }
    }


    /**
     * There is a single delegate, and it accepts every item, so all rows use the same layout.
     */
    override fun getItemViewDelegates(): ArrayList<ItemViewDelegate<EmojiDb>> {
        return arrayListOf<ItemViewDelegate<EmojiDb>>(
            object : ItemViewDelegate<EmojiDb> {
                override fun getItemViewLayoutId(): Int {
                    return R.layout.item_elements_emoji_mix_rv
                }

                override fun isForViewType(item: EmojiDb, position: Int): Boolean {
                    return true
                }

                override fun convert(holder: ViewHolder?, item: EmojiDb, position: Int) {
                    holder?.getView<ImageView>(R.id.elementIv)?.let {
                        // If the fragment has lost its activity, the image is neither loaded nor
                        // made clickable.
                        activity?.let { mActivity ->
                            Glide.with(mActivity).load(item.imgPath).into(it)
                            it.setOnClickListener {
                                EmojiMixNativeActivity.toEmojiMixNativeActivity(mActivity, item)
                            }
                        }
                    }

                }
            }
        )
    }


    override fun loadData() {
        // Replaces the whole list with the current database contents, not just the changed entry.
        addInflateData(userDBHelper.getCollectEmojiMixList())
    }

    override fun receiveEvent(eventData: EventData) {
        // Only the collect-change event triggers a reload; all other events are ignored.
        if (eventData.type === EventType.EVENT_EMOJI_MIX_COLLECT_CHANGE) {
            loadData()
        }
    }


    override fun getGridLayoutSpanCount(): Int {
        return 4
    }

    companion object {
        fun newInstance(): MixEmojiListFragment {
            return MixEmojiListFragment()
        }
    }
}
