/* Stand-in for StickerView (com.xiaopo.flying, not served): stickers drawn over a layout, moved by touch. */
package com.xiaopo.flying.sticker

interface IStickerOperationListener {
    fun onStickerDeleted(sticker: ASticker)
}
