/*
 * Serializable value holding one emoji's name, date and unicode string.
 */
package red.maw.qq.bean

import java.io.Serializable

data class EmojiMixSigleItem(
    val emojiName: String,
    val date: String,
    val emojiUnicode: String
)  : Serializable
