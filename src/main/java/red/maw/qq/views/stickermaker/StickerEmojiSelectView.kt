/*
 * Shows one built-in emoji category as a five-column grid of SVG assets and turns a tap into a
 * file path for the item callback. The category list is chosen from type when the view is
 * attached. Each cell renders its SVG from the emojis asset folder with Sharp. On tap, the emoji
 * is written to a temp file through app unless that file already exists, and the file's absolute
 * path is reported.
 */
package red.maw.qq.views.stickermaker

import android.content.Context
import android.util.Log
import android.widget.ImageView
import com.pixplicity.sharp.Sharp
import red.maw.qq.R
import red.maw.qq.adapter.ItemViewDelegate
import red.maw.qq.adapter.ViewHolder
import red.maw.qq.consts.ITEM_TYPE_ELEMENT
import red.maw.qq.consts.activitiesList
import red.maw.qq.consts.animalsNatureList
import red.maw.qq.consts.app
import red.maw.qq.consts.foodDrinkList
import red.maw.qq.consts.smileysEmotionList
import red.maw.qq.ext.EMOJI_TYPE_ACTIVITIES
import red.maw.qq.ext.EMOJI_TYPE_ANIMALS_NATURE
import red.maw.qq.ext.EMOJI_TYPE_FOOD_DRINK
import red.maw.qq.ext.EMOJI_TYPE_SMILEYS_EMOTION
import red.maw.qq.ext.bitmap
import red.maw.qq.utils.saveBitmapToFile
import red.maw.qq.views.StickerSelectListView

class StickerEmojiSelectView(val type: String, whenItemClick: ((type: String, isLine: Boolean, path: String) -> Unit)?, context: Context) : StickerSelectListView<String>(context, whenItemClick) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        loadData()
    }

    private fun loadData() {
        // An unknown type value falls back to the smileys list instead of failing, so any
        // unrecognised string shows smileys.
        addInflateData(formatStringList(false, when (type) {
            EMOJI_TYPE_SMILEYS_EMOTION -> smileysEmotionList
            EMOJI_TYPE_ANIMALS_NATURE -> animalsNatureList
            EMOJI_TYPE_FOOD_DRINK -> foodDrinkList
            EMOJI_TYPE_ACTIVITIES -> activitiesList
            else -> smileysEmotionList
        }, 5))
    }
    override fun getGridLayoutSpanCount() = 5
    override fun getItemViewDelegates(): ArrayList<ItemViewDelegate<String>> = arrayListOf(
                object : ItemViewDelegate<String> {
                    override fun isForViewType(item: String, position: Int): Boolean = true

                    override fun convert(holder: ViewHolder?, item: String, position: Int) {
                        holder?.getView<ImageView>(R.id.elementIv)?.let { bottomIv ->
                            context?.let {
                                Sharp.loadAsset(context.assets, "emojis/$item").into(bottomIv)
                            }
                            bottomIv.setOnClickListener {
                                Log.e("whenItemClick","====>"+(whenItemClick==null))
                                // The temp file is keyed by the asset name without its extension;
                                // for example, an item "smile.svg" becomes "smile".
                                val name = item.replace(".svg", "")
                                // Reuse the cached rendering if present, otherwise save the shown bitmap first
                                if (app.isTempEmojiExist(name)) {
                                    val tempEmojiFile = app.getTempEmojiFile(name)
                                    whenItemClick?.invoke(ITEM_TYPE_ELEMENT, false, tempEmojiFile.absolutePath)
                                } else {
                                    // The file is made from the bitmap the ImageView currently
                                    // holds, so its content is whatever Sharp has drawn there. If
                                    // saveBitmapToFile returns null, the tap reports nothing.
                                    saveBitmapToFile(app.getTempEmojiFile(name), bottomIv.bitmap)?.let {
                                        whenItemClick?.invoke(ITEM_TYPE_ELEMENT, false, it.absolutePath)
                                    }
                                }
                            }
                        }
                    }

                    override fun getItemViewLayoutId(): Int = R.layout.item_elements_emoji_rv
                }
        )
}
