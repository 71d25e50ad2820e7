/*
 * Shows the user's saved maker works of one type as a four-column grid headed by an add entry, and
 * reports taps through whenItemClick. When the view attaches, loadData reads the works for type
 * from userDBHelper and puts the add-flag bean in front of them. The two delegates split items on
 * whether path equals MY_WORKS_ADD_FLAG, so each item matches exactly one of them.
 */
package red.maw.qq.views.stickermaker

import android.content.Context
import android.util.Log
import android.widget.ImageView
import com.bumptech.glide.Glide
import red.maw.qq.R
import red.maw.qq.adapter.ItemViewDelegate
import red.maw.qq.adapter.ViewHolder
import red.maw.qq.consts.ITEM_TYPE_ELEMENT
import red.maw.qq.consts.userDBHelper
import red.maw.qq.db.STICKER_CREATOR_TYPE_EMOJI
import red.maw.qq.db.beans.MY_WORKS_ADD_FLAG
import red.maw.qq.db.beans.MyMakerWorkBean
import red.maw.qq.db.beans.getAddFlagWorkBeanByType
import red.maw.qq.views.StickerSelectListView

class StickerMyWorkSelectView(val type: String, whenItemClick: ((String, Boolean, String) -> Unit)?, context: Context) : StickerSelectListView<MyMakerWorkBean>(context, whenItemClick) {
    override fun getItemViewDelegates(): ArrayList<ItemViewDelegate<MyMakerWorkBean>> {
        return arrayListOf(
            object : ItemViewDelegate<MyMakerWorkBean> {
                override fun getItemViewLayoutId(): Int {
                    // Emoji works use item_my_emoji_rv and every other type uses the elements
                    // layout; convert binds an image only if the chosen layout holds elementIv.
                    return if (type == STICKER_CREATOR_TYPE_EMOJI) R.layout.item_my_emoji_rv else R.layout.item_elements_emoji_rv
                }

                // Null items also match here, since null?.path is null and so differs from the
                // flag; convert then loads nothing and the click does nothing.
                override fun isForViewType(item: MyMakerWorkBean?, position: Int): Boolean {
                    return item?.path != MY_WORKS_ADD_FLAG
                }

                override fun convert(holder: ViewHolder?, item: MyMakerWorkBean?, position: Int) {
                    holder?.getView<ImageView>(R.id.elementIv)?.let {
                        context?.let { context ->
                            if (item != null) {
                                Glide.with(context).load(item.path).into(it)
                            }
                        }
                        it.setOnClickListener {
                            Log.e("whenItemClick","====>"+(whenItemClick == null))
                            if (item != null) {
                                // The arguments are ITEM_TYPE_ELEMENT, false, then the image path,
                                // the same shape StickerStickersSelectView sends for a stock
                                // sticker.
                                whenItemClick?.invoke(ITEM_TYPE_ELEMENT, false, item.path)
                            }
                        }
                    }
                }

            },
            object : ItemViewDelegate<MyMakerWorkBean> {
                override fun isForViewType(item: MyMakerWorkBean?, position: Int): Boolean {
                    return item?.path == MY_WORKS_ADD_FLAG
                }

                override fun convert(holder: ViewHolder?, item: MyMakerWorkBean?, position: Int) {
                    // The add entry uses the whole item click rather than elementIv and forwards
                    // its own path, so the caller can only tell an add request from a pick by
                    // comparing that path with MY_WORKS_ADD_FLAG.
                    holder?.setOnItemClickLis {
                        if (item != null) {
                            whenItemClick?.invoke(ITEM_TYPE_ELEMENT, false, item.path)
                        }
                    }
                }

                override fun getItemViewLayoutId(): Int {
                    return R.layout.item_my_emoji_rv_add
                }

            }
        )
    }

    override fun getGridLayoutSpanCount() = 4

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Loading runs on attach rather than at construction, so the database is read once the
        // view is on screen and again after each detach and reattach.
        loadData(type)
    }

    private fun loadData(type: String) {
        val myMakerWorkBeans = userDBHelper.getMyMakerWorkByType(type)
        val datas = ArrayList<MyMakerWorkBean>()
        // The add entry goes first so it sits at position 0 ahead of the works; three saved works
        // give four items.
        datas.add(type.getAddFlagWorkBeanByType())
        datas.addAll(myMakerWorkBeans)
        addInflateData(datas)
    }
}
