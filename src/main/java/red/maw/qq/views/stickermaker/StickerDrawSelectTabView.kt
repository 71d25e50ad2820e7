/*
 * Builds the single-page drawing tab of the sticker picker: one list of the user's own drawn works
 * under one label, with the edit button shown. Tapping edit first runs the whenEditClick callback.
 * It then opens MyWorksEditActivity for the draw creator type, but only when the view's context is
 * an Activity.
 */
package red.maw.qq.views.stickermaker

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import red.maw.qq.db.STICKER_CREATOR_TYPE_DRAW
import red.maw.qq.module.MyWorksEditActivity
import red.maw.qq.views.StickerSelectListTabView

class StickerDrawSelectTabView(private val whenEditClick: (() -> Unit)?, whenItemClick: ((type: String, isLine: Boolean, path: String) -> Unit)?, context: Context) : StickerSelectListTabView(context, type = 0, whenItemClick = whenItemClick) {
    override fun initViews() {
        super.initViews()
        editTv?.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                whenEditClick?.invoke()
                (this@StickerDrawSelectTabView.context as? Activity)?.let { activity ->
                    MyWorksEditActivity.toMyWorksEditActivity(activity, 0, STICKER_CREATOR_TYPE_DRAW)
                }
            }
        }
    }
    override val selectViews: ArrayList<View>
        get() {
            Log.e("whenItemClick","====>"+(whenItemClick==null))
            // The getter builds a new view on every read instead of returning a shared instance.
            return arrayListOf(StickerMyWorkSelectView(STICKER_CREATOR_TYPE_DRAW, whenItemClick, context))
        }
    override val indicators: ArrayList<String>
        get() = arrayListOf("我创作的")

}
