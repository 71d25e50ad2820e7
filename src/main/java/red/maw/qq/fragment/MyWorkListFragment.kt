/*
 * Shows the user's saved works of one creator type as a four-column grid, and offers a button that
 * opens the matching maker screen. The type arrives as the "type" argument set by newInstance;
 * loadData copies it into the type field, then hands the matching rows from userDBHelper to
 * addInflateData. The click listeners, the row layout choice, receiveEvent and
 * getDetailRequestCode all branch on that field, so they depend on loadData having assigned it.
 * Tapping a tile opens SaveStickerResultActivity with the work's path. receiveEvent reruns
 * loadData only for create or delete events of the list's own type.
 */
package red.maw.qq.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import red.maw.qq.R
import red.maw.qq.adapter.ItemViewDelegate
import red.maw.qq.adapter.ViewHolder
import red.maw.qq.app.AdFragment
import red.maw.qq.consts.userDBHelper
import red.maw.qq.consts.REQUEST_CODE_MINE_EMOJI_TO_RESULT
import red.maw.qq.consts.REQUEST_CODE_MINE_PAINT_TO_RESULT
import red.maw.qq.consts.REQUEST_CODE_MINE_STICKER_TO_RESULT
import red.maw.qq.consts.REQUEST_CODE_MINE_TEXT_TO_RESULT
import red.maw.qq.consts.REQUEST_CODE_MINE_TO_EMOJI_MAKER
import red.maw.qq.consts.REQUEST_CODE_MINE_TO_PAINT_MAKER
import red.maw.qq.consts.REQUEST_CODE_MINE_TO_STICKER_MAKER
import red.maw.qq.consts.REQUEST_CODE_MINE_TO_TEXT_MAKER
import red.maw.qq.db.STICKER_CREATOR_TYPE_DRAW
import red.maw.qq.db.STICKER_CREATOR_TYPE_EMOJI
import red.maw.qq.db.STICKER_CREATOR_TYPE_STICKER
import red.maw.qq.db.STICKER_CREATOR_TYPE_TEXT
import red.maw.qq.db.beans.MyMakerWorkBean
import red.maw.qq.events.EventData
import red.maw.qq.events.EventInterface
import red.maw.qq.events.EventType
import red.maw.qq.module.DrawMakerActivity
import red.maw.qq.module.EmojiMakerActivity
import red.maw.qq.module.SaveStickerResultActivity
import red.maw.qq.module.StickerMakerActivity
import red.maw.qq.module.TextMakerActivity

class MyWorkListFragment : AdFragment<MyMakerWorkBean>(), EventInterface {
    /**
     * Creator type of this list. It is assigned only in loadData, and reading it earlier throws,
     * as any unset lateinit property does.
     */
    private lateinit var type: String

    override fun initViews() {
        super.initViews()
        // Opens the maker screen matching this list's type, with its request code
        val listener = View.OnClickListener {
            // With no attached activity, or with a type matching none of the four branches, a
            // click does nothing.
            activity?.also { nowActivity ->
                if (type == STICKER_CREATOR_TYPE_EMOJI) {
                    EmojiMakerActivity.toEmojiMakerActivity(nowActivity, REQUEST_CODE_MINE_TO_EMOJI_MAKER)
                } else if (type == STICKER_CREATOR_TYPE_STICKER) {
                    StickerMakerActivity.toStickerMakerActivity(nowActivity, REQUEST_CODE_MINE_TO_STICKER_MAKER)
                } else if (type == STICKER_CREATOR_TYPE_DRAW) {
                    DrawMakerActivity.toDrawMakerActivity(nowActivity, REQUEST_CODE_MINE_TO_PAINT_MAKER)
                }else if (type == STICKER_CREATOR_TYPE_TEXT){
                    TextMakerActivity.toTextMakerActivity(nowActivity, REQUEST_CODE_MINE_TO_TEXT_MAKER)
                }
            }
        }
        // The empty-state button and the floating button share one listener, so both open the same
        // maker.
        setEmptyBtnClick(listener)
        fabBtn?.setOnClickListener(listener)
    }

    override fun getItemViewDelegates(): ArrayList<ItemViewDelegate<MyMakerWorkBean>> {
        return arrayListOf(object : ItemViewDelegate<MyMakerWorkBean> {
            override fun getItemViewLayoutId(): Int {
                // Emoji lists use their own row layout, and every other type shares the elements
                // layout.
                return if (type == STICKER_CREATOR_TYPE_EMOJI) {
                    R.layout.item_my_emoji_rv
                } else {
                    R.layout.item_elements_emoji_rv
                }
            }

            override fun isForViewType(item: MyMakerWorkBean?, position: Int): Boolean {
                // A single delegate serves every row.
                return true
            }

            override fun convert(holder: ViewHolder?, item: MyMakerWorkBean?, position: Int) {
                // The tile shows the work's image and opens its detail screen on tap, using the
                // request code for this list's type.
                holder?. also { vh ->
                    (vh.getView(R.id.elementIv) as ImageView?)?.also { iv ->
                        context?.also { contxt -> item?.also { work -> Glide.with(contxt).load(work.path).into(iv) } }
                        // The listener captures the item bound to this row, so a tap opens that
                        // work's path.
                        iv.setOnClickListener {
                            item?. also { it1 -> activity?.also { activity ->
                                SaveStickerResultActivity.toSaveStickerResultActivity(activity, it1.path, getDetailRequestCode())
                            } }
                        }
                    }
                }
            }
        })
    }

    override fun loadData() {
        // The non-null cast needs the "type" argument that newInstance puts in. If the argument is
        // missing, the cast throws here.
        type = arguments?.get("type") as String
        // The same query runs again each time receiveEvent calls loadData.
        addInflateData(userDBHelper.getMyMakerWorkByType(type))
    }

    /**
     * Only events of the list's own kind trigger a reload. For example, an emoji list ignores
     * EVENT_STICKER_CREATE, while a draw list reloads on EVENT_PAINT_DELETE.
     */
    override fun receiveEvent(eventData: EventData) {
        if (type == STICKER_CREATOR_TYPE_EMOJI) {
            if (eventData.type == EventType.EVENT_EMOJI_CREATE || eventData.type == EventType.EVENT_EMOJI_DELETE) {
                loadData()
            }
        } else if (type == STICKER_CREATOR_TYPE_STICKER) {
            if (eventData.type == EventType.EVENT_STICKER_CREATE || eventData.type == EventType.EVENT_STICKER_DELETE) {
                loadData()
            }
        }else if (type == STICKER_CREATOR_TYPE_DRAW) {
            if (eventData.type == EventType.EVENT_PAINT_CREATE || eventData.type == EventType.EVENT_PAINT_DELETE) {
                loadData()
            }
        }else if (type == STICKER_CREATOR_TYPE_TEXT) {
            if (eventData.type == EventType.EVENT_TEXT_CREATE || eventData.type == EventType.EVENT_TEXT_DELETE) {
                loadData()
            }
        }
    }

    // Request code for the detail screen, by list type
    private fun getDetailRequestCode(): Int {
        // A type matching none of the branches below leaves the code at 0.
        var requestCode = 0
        if (type == STICKER_CREATOR_TYPE_EMOJI) {
            requestCode = REQUEST_CODE_MINE_EMOJI_TO_RESULT
        } else if (type == STICKER_CREATOR_TYPE_STICKER) {
            requestCode = REQUEST_CODE_MINE_STICKER_TO_RESULT
        } else if (type == STICKER_CREATOR_TYPE_DRAW) {
            requestCode = REQUEST_CODE_MINE_PAINT_TO_RESULT
        }else if (type == STICKER_CREATOR_TYPE_TEXT) {
            requestCode = REQUEST_CODE_MINE_TEXT_TO_RESULT
        }
        return requestCode
    }

    companion object {
        /**
         * The type travels in the argument Bundle, so loadData can read it from arguments.
         */
        fun newInstance(type: String): MyWorkListFragment {
            val fragment = MyWorkListFragment()
            val args = Bundle()
            args.putString("type", type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getGridLayoutSpanCount(): Int {
        // The grid has four columns.
        return 4
    }
}
