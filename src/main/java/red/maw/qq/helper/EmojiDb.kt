/*
 * Describes one emoji mix as a selectable, serializable item. It holds two emoji codes and an
 * image url, and its real image path comes from toRealMixUrl.
 */
package red.maw.qq.helper

import java.io.Serializable

import red.maw.qq.db.beans.CanSelected
import red.maw.qq.ext.toRealMixUrl

class EmojiDb(
    val emoji1: String,
    val emoji2: String,
    val url: String,
    // 是否选中
    isSelected: Boolean? = false,
) : CanSelected(isSelected == true), Serializable {

    override val imgPath: String
        get() = url.toRealMixUrl()

    fun getEmoji1FileName(): String {
        // Example: u1f600-ufe0f loses -ufe0f and then each u, giving 1f600.svg.
        return (emoji1.replace("-ufe0f", "").replace("u", "") + ".svg").replace("-", "_")
    }

    fun getEmoji2FileName(): String {
        return (emoji2.replace("-ufe0f", "").replace("u", "") + ".svg").replace("-", "_")
    }
}
