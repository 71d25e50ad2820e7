/*
 * Serializable pairing of two emoji under a mix name, whose path extension builds a remote asset
 * address.
 */
package red.maw.qq.bean

import java.io.Serializable

class EmojiMix(
    var emoji1: String,
    var emoji2: String,
    val date: String,
    val emojiMixName: String
) : Serializable

val EmojiMix.path: String
    get() {
        return "https://emoji-assets.example/emojimix/mix/$emojiMixName"
    }
