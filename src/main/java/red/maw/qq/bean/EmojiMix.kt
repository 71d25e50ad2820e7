package red.maw.qq.bean

import java.io.Serializable

class EmojiMix(
    var emoji1: String,
    var emoji2: String,
    val date: String,
    val emojiMixName: String
) : Serializable
