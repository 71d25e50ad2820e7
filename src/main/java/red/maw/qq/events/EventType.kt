/*
 * Lists the event kinds sent through notifyEvent. Each constant carries desc, a short readable
 * label for the event.
 */
package red.maw.qq.events

enum class EventType(val desc:String) {
    EVENT_EMOJI_CREATE("创建了Emoji"),
    EVENT_EMOJI_DELETE("删除了Emoji"),
    EVENT_STICKER_CREATE("创建了Sticker"),
    EVENT_STICKER_DELETE("删除了Sticker"),
    EVENT_PAINT_CREATE("创建了PaintSticker"),
    EVENT_PAINT_DELETE("删除了PaintSticker"),
    EVENT_TEXT_CREATE("创建了TextSticker"),
    EVENT_TEXT_DELETE("删除了TextSticker"),
    EVENT_EMOJI_MIX_COLLECT_CHANGE("EmojiMix收藏状态更新"),
    EVENT_WALLPAPER_CREATE("壁纸创建"),
}
