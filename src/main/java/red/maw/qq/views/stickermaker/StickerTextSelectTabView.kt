/*
 * Text-maker tab holding a single page of the user's saved text works, plus an edit button. A tap
 * on the button first notifies whenEditClick and then opens MyWorksEditActivity for text works.
 */
package red.maw.qq.views.stickermaker

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import red.maw.qq.db.STICKER_CREATOR_TYPE_TEXT
import red.maw.qq.module.MyWorksEditActivity
import red.maw.qq.views.StickerSelectListTabView

class StickerTextSelectTabView(private val whenEditClick: (() -> Unit)?, whenItemClick: ((String, Boolean,String) -> Unit)?, context: Context) : StickerSelectListTabView(context, 0, whenItemClick) {

    override fun initViews() {
        super.initViews()
        editTv?.visibility = View.VISIBLE
        editTv?.setOnClickListener {
            whenEditClick?.invoke()
            (context as? Activity)?.let {
                MyWorksEditActivity.toMyWorksEditActivity(it,0,STICKER_CREATOR_TYPE_TEXT)
            }
        }
    }

    override val selectViews: ArrayList<View> get() {
        Log.e("whenItemClick","====>"+(whenItemClick == null))
        return arrayListOf(StickerMyWorkSelectView(STICKER_CREATOR_TYPE_TEXT, whenItemClick, context))
    }

    /**
     * One title for the single page returned by selectViews.
     */
    override val indicators: ArrayList<String> get() = arrayListOf("我创作的")
}
