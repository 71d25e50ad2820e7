/*
 * Runs the sticker editor screen. Each bottom-bar item opens its picker dialog, and the dialog's
 * callback hands back a path. Element and sticker picks go straight onto the StickerView, while
 * emoji, text and drawing picks go through addOrMake, which starts the matching maker for a result
 * when the add tile was picked. onActivityResult puts a returned maker picture on the canvas. The
 * save menu item writes the canvas to a file, records it as a Sticker work, posts an event and
 * opens the result screen.
 */
package red.maw.qq.module

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.StickerView
import red.maw.qq.R
import red.maw.qq.app.AdActivity
import red.maw.qq.consts.MAKER_RESULT_KEY
import red.maw.qq.consts.REQUEST_CODE_STICKER_MAKER_TO_EMOJI_MAKER
import red.maw.qq.consts.REQUEST_CODE_STICKER_MAKER_TO_PAINT_STICKER_MAKER
import red.maw.qq.consts.REQUEST_CODE_STICKER_MAKER_TO_RESULT
import red.maw.qq.consts.REQUEST_CODE_STICKER_MAKER_TO_TEXT_STICKER_MAKER
import red.maw.qq.consts.app
import red.maw.qq.consts.global
import red.maw.qq.consts.userDBHelper
import red.maw.qq.db.STICKER_CREATOR_TYPE_STICKER
import red.maw.qq.db.beans.MY_WORKS_ADD_FLAG
import red.maw.qq.db.beans.MyMakerWorkBean
import red.maw.qq.dialog.stickermaker.StickerMakerDrawSelectDialog
import red.maw.qq.dialog.stickermaker.StickerMakerElementSelectDialog
import red.maw.qq.dialog.stickermaker.StickerMakerEmojiSelectDialog
import red.maw.qq.dialog.stickermaker.StickerMakerStickerSelectDialog
import red.maw.qq.dialog.stickermaker.StickerMakerTextSelectDialog
import red.maw.qq.events.EventType
import red.maw.qq.events.notifyEvent
import red.maw.qq.ext.addImageFromRemote
import red.maw.qq.ext.resetLayout
import red.maw.qq.views.MakerBarItemView

/**
 * A sticker canvas that each picker's pick adds to: an element or sticker picture, an emoji, or
 * one of the user's own emoji, text or drawing works. A picker's "add" tile opens that maker for a
 * result, whose picture is added on return. Saving writes the canvas as a PNG, records a Sticker
 * work and shows the result screen.
 */
class StickerMakerActivity : AdActivity() {

    companion object {
        fun toStickerMakerActivity(context: Activity, requestCode: Int) {
            context.startActivityForResult(Intent(context, StickerMakerActivity::class.java), requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sticker_maker)
        supportActionBar?.hide()
        findViewById<View>(R.id.view_temp_status_bar)?.resetLayout(null, global.statusBarHeight)
        findViewById<Toolbar>(R.id.toolbar)?.apply {
            setNavigationOnClickListener { finish() }
            // Returns true only for the save item, so other menu items are left to default
            // handling.
            setOnMenuItemClickListener {
                if (it.itemId == R.id.actionSave) saveSticker()
                it.itemId == R.id.actionSave
            }
        }
        findViewById<MakerBarItemView>(R.id.elementBarItem).setOnClickListener {
            // Each dialog callback receives three arguments; only the third, the picked path, is
            // used here.
            StickerMakerElementSelectDialog(this) { _, _, path -> addSticker(path) }.show()
        }
        findViewById<MakerBarItemView>(R.id.emojiBarItem).setOnClickListener {
            StickerMakerEmojiSelectDialog(this) { _, _, path -> addOrMake(path, REQUEST_CODE_STICKER_MAKER_TO_EMOJI_MAKER) }.show()
        }
        findViewById<MakerBarItemView>(R.id.stickerBarItem).setOnClickListener {
            StickerMakerStickerSelectDialog(this) { _, _, path -> addSticker(path) }.show()
        }
        findViewById<MakerBarItemView>(R.id.textBarItem).setOnClickListener {
            StickerMakerTextSelectDialog(this) { _, _, path -> addOrMake(path, REQUEST_CODE_STICKER_MAKER_TO_TEXT_STICKER_MAKER) }.show()
        }
        findViewById<MakerBarItemView>(R.id.drawBarItem).setOnClickListener {
            StickerMakerDrawSelectDialog(this) { _, _, path -> addOrMake(path, REQUEST_CODE_STICKER_MAKER_TO_PAINT_STICKER_MAKER) }.show()
        }
    }

    /** The "add" tile of a works list opens its maker; any other pick goes on the canvas. */
    private fun addOrMake(path: String, requestCode: Int) {
        // The add tile is recognised by comparing the path with MY_WORKS_ADD_FLAG; any other path
        // is added to the canvas as a sticker.
        if (path != MY_WORKS_ADD_FLAG) return addSticker(path)
        // The request code both chooses the maker and is passed on to it, so onActivityResult can
        // add the maker's result. A code that matches none of these three branches opens nothing.
        when (requestCode) {
            REQUEST_CODE_STICKER_MAKER_TO_EMOJI_MAKER -> EmojiMakerActivity.toEmojiMakerActivity(this, requestCode)
            REQUEST_CODE_STICKER_MAKER_TO_TEXT_STICKER_MAKER -> TextMakerActivity.toTextMakerActivity(this, requestCode)
            REQUEST_CODE_STICKER_MAKER_TO_PAINT_STICKER_MAKER -> DrawMakerActivity.toDrawMakerActivity(this, requestCode)
        }
    }

    private fun addSticker(path: String) {
        // The loaded bitmap is wrapped in a BitmapDrawable that uses this activity's resources,
        // then added as a DrawableSticker. Because of the null-safe lookup, nothing is added if
        // the layout has no stickerView.
        addImageFromRemote(path) {
            findViewById<StickerView>(R.id.stickerView)?.addSticker(DrawableSticker(BitmapDrawable(resources, it), 0.5f))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked. Any activity that returns OK with a MAKER_RESULT_KEY
        // path gets its picture added, and a result without that extra adds nothing.
        val path = data?.getStringExtra(MAKER_RESULT_KEY)
        if (resultCode == RESULT_OK && path != null) addSticker(path)
    }

    private fun saveSticker() {
        val stickerView = findViewById<StickerView>(R.id.stickerView)
        // An empty canvas only shows a prompt toast; no file is written and no record is made.
        if (stickerView.stickerCount == 0) return toast("请先添加元素")
        // The canvas is saved to the file first, then the work record is added, and only then is
        // EVENT_STICKER_CREATE posted and the result screen opened with the file's absolute path.
        val file = app.getMyStickerFile()
        stickerView.saveSticker(file)
        userDBHelper.addMyMakerWork(MyMakerWorkBean(file.absolutePath, STICKER_CREATOR_TYPE_STICKER))
        notifyEvent(EventType.EVENT_STICKER_CREATE)
        SaveStickerResultActivity.toSaveStickerResultActivity(this, file.absolutePath, REQUEST_CODE_STICKER_MAKER_TO_RESULT)
    }
}
