/*
 * Shows one saved work image, loaded from the path passed in the launching intent, under a toolbar
 * with save, delete and share actions, plus a banner ad in the container. The companion launcher
 * is the way in: it stores the path and the request code in extras and starts this screen for a
 * result under that same code. onCreate reads both extras before wiring the menu, because every
 * action uses the path and delete also uses the request code to pick which delete event to send.
 * Within this class only a confirmed delete sets RESULT_OK; back navigation just finishes.
 */
package red.maw.qq.module

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.app.Activity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import com.bumptech.glide.Glide
import java.io.File
import red.maw.qq.R
import red.maw.qq.app.AdActivity
import red.maw.qq.consts.global
import red.maw.qq.consts.userDBHelper
import red.maw.qq.consts.REQUEST_CODE_EMOJI_MAKER_TO_RESULT
import red.maw.qq.consts.REQUEST_CODE_MINE_EMOJI_TO_RESULT
import red.maw.qq.consts.REQUEST_CODE_MINE_PAINT_TO_RESULT
import red.maw.qq.consts.REQUEST_CODE_MINE_STICKER_TO_RESULT
import red.maw.qq.consts.REQUEST_CODE_MINE_TEXT_TO_RESULT
import red.maw.qq.consts.REQUEST_CODE_PAINT_MAKER_TO_RESULT
import red.maw.qq.consts.REQUEST_CODE_STICKER_MAKER_TO_RESULT
import red.maw.qq.consts.REQUEST_CODE_TEXT_MAKER_TO_RESULT
import red.maw.qq.events.EventType
import red.maw.qq.events.notifyEvent
import red.maw.qq.ext.checkPermissions
import red.maw.qq.ext.resetLayout
import red.maw.qq.ext.shareSticker
import red.maw.qq.ext.showAlertDialog

class SaveStickerResultActivity : AdActivity() {

    companion object {
        /**
         * The request code goes both into the extras and into startActivityForResult, so this
         * screen knows which caller opened it and the caller gets the result back under the same
         * number.
         */
        fun toSaveStickerResultActivity(context: Activity, url: String, requestCode: Int) {
            val intent = Intent(context, SaveStickerResultActivity::class.java)
            intent.putExtra("Url", url)
            intent.putExtra("requestCode", requestCode)
            context.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Stays 0 until onCreate reads the extra, which also falls back to 0 when absent.
     */
    private var requestCode = 0

    /**
     * Assigned in onCreate before the toolbar listeners exist, so they never read it
     * uninitialized.
     */
    lateinit var url: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sticker_save_result)

        findViewById<View>(R.id.view_temp_status_bar)?.resetLayout(height = global.statusBarHeight)
        supportActionBar?.hide()

        findViewById<FrameLayout>(R.id.container)?.let { initBannerAdManager(it) }

        // A missing extra becomes an empty string rather than null, so url is always set before
        // the menu or Glide read it.
        url = intent.getStringExtra("Url") ?: ""
        requestCode = intent.getIntExtra("requestCode", 0)

        findViewById<Toolbar>(R.id.toolbar)?.let { toolbar ->
            toolbar.setNavigationOnClickListener {
                finish()
            }
            toolbar.title = ""
            toolbar.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.actionSave -> {
                        // Save hands the path to checkPermissions; returning true marks the menu
                        // click as handled either way.
                        checkPermissions(url)
                        true
                    }
                    R.id.actionDelete -> {
                        // The delete runs only in the positive-button callback; the cancel button
                        // gets no callback, so cancelling leaves the stored work and this screen
                        // as they are.
                        showAlertDialog("提示", "您确定要删除此作品？", "确定", {
                            // The delete call takes a list of paths; here it is a one-element list
                            // holding this work's path.
                            userDBHelper.deleteMyWorkByPath(arrayListOf(url))
                            // Both sets of request codes map onto the same delete events: the
                            // maker's and the mine screen's result codes. Any other code
                            // still deletes the row but sends no event.
                            when (requestCode) {
                                REQUEST_CODE_STICKER_MAKER_TO_RESULT -> notifyEvent(EventType.EVENT_STICKER_DELETE)
                                REQUEST_CODE_EMOJI_MAKER_TO_RESULT -> notifyEvent(EventType.EVENT_EMOJI_DELETE)

                                REQUEST_CODE_TEXT_MAKER_TO_RESULT, REQUEST_CODE_MINE_TEXT_TO_RESULT -> notifyEvent(EventType.EVENT_TEXT_DELETE)
                                REQUEST_CODE_PAINT_MAKER_TO_RESULT, REQUEST_CODE_MINE_PAINT_TO_RESULT -> notifyEvent(EventType.EVENT_PAINT_DELETE)

                                REQUEST_CODE_MINE_STICKER_TO_RESULT -> notifyEvent(EventType.EVENT_STICKER_DELETE)
                                REQUEST_CODE_MINE_EMOJI_TO_RESULT -> notifyEvent(EventType.EVENT_EMOJI_DELETE)
                            }
                            toast("删除成功")
                            // setResult comes before finish so the OK result reaches the caller
                            // under its original request code.
                            setResult(Activity.RESULT_OK)
                            finish()
                        }, "取消", null)
                        true
                    }
                    R.id.actionShare -> {
                        shareSticker(File(url))
                        true
                    }
                    else -> false
                }
            }
        }
        // The image loads from the same path the menu actions use.
        Glide.with(this).load(url).into(findViewById<AppCompatImageView>(R.id.img))
    }

}
