/*
 * Builds the emoji tab of the sticker picker: a first page of the user's own emoji works, followed
 * by four built-in emoji category pages labelled in the same order. The edit button starts
 * visible, and the pager-change hook hides it on every page except index 0, so it is offered only
 * for the user's works. Tapping edit runs whenEditClick, then opens MyWorksEditActivity for the
 * emoji creator type when the context is an Activity.
 */
package red.maw.qq.views.stickermaker

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import red.maw.qq.db.STICKER_CREATOR_TYPE_EMOJI
import red.maw.qq.ext.EMOJI_TYPE_ACTIVITIES
import red.maw.qq.ext.EMOJI_TYPE_ANIMALS_NATURE
import red.maw.qq.ext.EMOJI_TYPE_FOOD_DRINK
import red.maw.qq.ext.EMOJI_TYPE_SMILEYS_EMOTION
import red.maw.qq.module.MyWorksEditActivity
import red.maw.qq.views.StickerSelectListTabView

class StickerEmojiSelectTabView(private val whenEditClick: (() -> Unit)?, whenItemClick: ((type: String, isLine: Boolean, path: String) -> Unit)?, context: Context) : StickerSelectListTabView(context, type = 0, whenItemClick = whenItemClick) {
    override fun initViews() {
        super.initViews()
        editTv?.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                whenEditClick?.invoke()
                (this@StickerEmojiSelectTabView.context as? Activity)?.let { activity ->
                    MyWorksEditActivity.toMyWorksEditActivity(activity, 0, STICKER_CREATOR_TYPE_EMOJI)
                }
            }
        }
    }

    override val selectViews: ArrayList<View>
        get() {
            Log.e("whenItemClick","====>"+(whenItemClick==null))
            // Each read builds five new views, and their order must match the five indicator
            // labels below.
            return arrayListOf(StickerMyWorkSelectView(STICKER_CREATOR_TYPE_EMOJI, whenItemClick, context),
                    StickerEmojiSelectView(EMOJI_TYPE_SMILEYS_EMOTION, whenItemClick, context),
                    StickerEmojiSelectView(EMOJI_TYPE_ANIMALS_NATURE, whenItemClick, context),
                    StickerEmojiSelectView(EMOJI_TYPE_FOOD_DRINK, whenItemClick, context),
                    StickerEmojiSelectView(EMOJI_TYPE_ACTIVITIES, whenItemClick, context))
        }
    override val indicators: ArrayList<String>
        get() = arrayListOf("我创作的", "表情","动物&自然", "食物&饮料", "活动")
    override val whenViewPagerChange: (Int) -> Unit
        get() = {
            editTv?.visibility = if (it==0) View.VISIBLE else View.GONE
        }

}
