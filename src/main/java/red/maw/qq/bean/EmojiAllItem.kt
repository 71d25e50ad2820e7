/*
 * Serializable emoji entry that may head a group of child entries; a null title flag counts as
 * false.
 */
package red.maw.qq.bean

import java.io.Serializable
import java.util.ArrayList

class EmojiAllItem(
    var emoji: String,
    var name: String,
    var datas: ArrayList<EmojiAllItem> = ArrayList(),
    var isTitle: Boolean? = false,
    var count: Int? = 0
) : Serializable {
    fun isEmojiTitle(): Boolean {
        return isTitle == true
    }
}
