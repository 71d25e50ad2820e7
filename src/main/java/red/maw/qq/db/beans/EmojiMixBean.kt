/*
 * Selectable mixed-emoji entry whose image path is the mix path; a null isSelected means
 * unselected.
 */
package red.maw.qq.db.beans

import java.io.Serializable

class EmojiMixBean(
    val emoji1Path: String? = "",
    val emoji2Path: String? = "",
    val emojiMixPath: String,
    isSelected: Boolean? = false,
) : CanSelected(isSelected == true), Serializable {
    override val imgPath: String
        get() = emojiMixPath

}
