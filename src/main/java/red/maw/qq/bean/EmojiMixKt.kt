@file:JvmName("EmojiMixKt")

package red.maw.qq.bean

/**
 * The full asset URL is the fixed base path followed by emojiMixName, with no encoding applied.
 */
val EmojiMix.path: String
    get() {
        return "https://emoji-assets.example/emojimix/mix/$emojiMixName"
    }
