/*
 * Shared string and integer constants that name where stickers, wallpapers and collections come
 * from, and the status values the sticker and collection tables store.
 */
package red.maw.qq.db

// 贴纸的来源
val STICKER_CREATOR_TYPE_DRAW: String = "Draw"
val STICKER_CREATOR_TYPE_TEXT: String = "Text"
val STICKER_CREATOR_TYPE_EMOJI: String = "Emoji"
val STICKER_CREATOR_TYPE_STICKER: String = "Sticker"
val WALLPAPER_CREATOR_TYPE: String = "Wallpaper"// 壁纸的来源

/**
 * 我的贴纸状态
 */
val MY_STICKER_FLAG_NORMAL = 1
val MY_STICKER_FLAG_DELETE = 2


// 收藏的来源 : emoji混合
val STICKER_COLLECTION_TYPE_EMOJIMIX: String = "EmojiMix"

// 收藏贴纸状态
val COLLECTION_STATE_COLLECT = 1
val COLLECTION_STATE_UNCOLLECT = 0
