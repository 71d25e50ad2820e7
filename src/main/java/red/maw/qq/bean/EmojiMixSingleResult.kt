/*
 * Serializable wrapper around a list of single emoji mix items.
 */
package red.maw.qq.bean

import java.io.Serializable
import java.util.ArrayList

data class EmojiMixSingleResult(
    val emojis: ArrayList<EmojiMixSigleItem>

) : Serializable
