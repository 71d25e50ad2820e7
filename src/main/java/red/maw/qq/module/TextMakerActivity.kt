/*
 * Runs the text maker screen. An EditText mirrors its text into a preview TextView, and a button
 * fetches a kaomoji from KaomojiActivity and inserts it at the cursor. Saving renders the preview
 * into a bitmap, stores it as a file and records a Text work. The request code read from the
 * launching intent decides what follows the save: the file path is returned to the sticker maker,
 * or the result screen opens.
 */
package red.maw.qq.module

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import red.maw.qq.R
import red.maw.qq.app.AdActivity
import red.maw.qq.consts.MAKER_RESULT_KEY
import red.maw.qq.consts.REQUEST_CODE_MINE_TO_TEXT_MAKER
import red.maw.qq.consts.REQUEST_CODE_STICKER_MAKER_TO_TEXT_STICKER_MAKER
import red.maw.qq.consts.REQUEST_CODE_TEXT_MAKER_TO_RESULT
import red.maw.qq.consts.REQUEST_CODE_TEXT_STICKER_MAKER_TO_KAOMIJI
import red.maw.qq.consts.app
import red.maw.qq.consts.global
import red.maw.qq.consts.userDBHelper
import red.maw.qq.db.STICKER_CREATOR_TYPE_TEXT
import red.maw.qq.db.beans.MyMakerWorkBean
import red.maw.qq.events.EventType
import red.maw.qq.events.notifyEvent
import red.maw.qq.ext.resetLayout
import red.maw.qq.utils.saveBitmapToFile

/**
 * Text typed into a picture, with kaomoji picked in KaomojiActivity put in at the cursor. Saving
 * writes the picture as a PNG, records a Text work and then shows the result screen (from My
 * Works) or hands the path back (to the sticker maker).
 */
class TextMakerActivity : AdActivity() {

    companion object {
        fun toTextMakerActivity(context: Activity, requestCode: Int) {
            val intent = Intent(context, TextMakerActivity::class.java)
            // The request code is also put in the extras, because a started activity cannot read
            // the code it was launched with; onCreate reads it back.
            intent.putExtra("requestCode", requestCode)
            context.startActivityForResult(intent, requestCode)
        }
    }

    private var requestCode = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text_maker)
        supportActionBar?.hide()
        // Defaults to 0 when the extra is absent. That matches neither branch in saveText, so
        // saving then only stores the file and the record.
        requestCode = intent.getIntExtra("requestCode", 0)
        findViewById<View>(R.id.view_temp_status_bar)?.resetLayout(null, global.statusBarHeight)
        findViewById<Toolbar>(R.id.toolbar)?.apply {
            setNavigationOnClickListener { finish() }
            setOnMenuItemClickListener {
                if (it.itemId == R.id.actionSave) saveText()
                it.itemId == R.id.actionSave
            }
        }
        val preview = findViewById<TextView>(R.id.textPreviewTv)
        findViewById<EditText>(R.id.textEt).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The preview is what gets saved, so it must follow every edit, including
                // programmatic inserts such as the kaomoji.
                preview.text = s
            }
        })
        findViewById<View>(R.id.kaomojiBtn).setOnClickListener {
            KaomojiActivity.toKaomojiActivity(this, REQUEST_CODE_TEXT_STICKER_MAKER_TO_KAOMIJI)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val kaomoji = data?.getStringExtra("KAOMOJI")
        if (requestCode == REQUEST_CODE_TEXT_STICKER_MAKER_TO_KAOMIJI && resultCode == RESULT_OK && kaomoji != null) {
            // selectionStart is -1 when the field has no selection. It is raised to 0 so the
            // kaomoji goes at the start instead of making insert throw.
            findViewById<EditText>(R.id.textEt).run { text.insert(selectionStart.coerceAtLeast(0), kaomoji) }
        }
    }

    /** An empty text saves nothing and says so. */
    private fun saveText() {
        val preview = findViewById<TextView>(R.id.textPreviewTv)
        if (preview.text.isNullOrBlank()) {
            toast("请输入文字")
            return
        }
        // Uses the preview's laid-out size. If the preview has not been measured and its width or
        // height is 0, createBitmap throws.
        val bitmap = Bitmap.createBitmap(preview.width, preview.height, Bitmap.Config.ARGB_8888)
        preview.draw(Canvas(bitmap))
        // saveBitmapToFile returns null on failure; a toast is then shown and no record is made.
        val file = saveBitmapToFile(app.getMyTextStickerFile(), bitmap) ?: return toast("保存失败")
        userDBHelper.addMyMakerWork(MyMakerWorkBean(file.absolutePath, STICKER_CREATOR_TYPE_TEXT))
        notifyEvent(EventType.EVENT_TEXT_CREATE)
        // For any other request code, the file and record are kept and the screen stays open.
        when (requestCode) {
            REQUEST_CODE_STICKER_MAKER_TO_TEXT_STICKER_MAKER -> {
                setResult(RESULT_OK, Intent().putExtra(MAKER_RESULT_KEY, file.absolutePath))
                finish()
            }
            REQUEST_CODE_MINE_TO_TEXT_MAKER ->
                SaveStickerResultActivity.toSaveStickerResultActivity(this, file.absolutePath, REQUEST_CODE_TEXT_MAKER_TO_RESULT)
        }
    }
}
