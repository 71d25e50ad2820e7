/*
 * Hosts a DrawFragment for hand drawing and saves its picture from the toolbar's save action.
 * Callers start it through toDrawMakerActivity, which passes the request code both as an intent
 * extra and as the result request code; onCreate reads the extra to set two flags. On save, the
 * bitmap is written to a file, recorded in the user database as a draw-type work and announced
 * with a paint-create event. The flags then choose between returning the file path to the caller,
 * opening the save-result screen, or staying here.
 */
package red.maw.qq.module

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import red.maw.qq.R
import red.maw.qq.app.AdActivity
import red.maw.qq.consts.MAKER_RESULT_KEY
import red.maw.qq.consts.app
import red.maw.qq.consts.global
import red.maw.qq.consts.userDBHelper
import red.maw.qq.consts.REQUEST_CODE_MINE_TO_PAINT_MAKER
import red.maw.qq.consts.REQUEST_CODE_PAINT_MAKER_TO_RESULT
import red.maw.qq.consts.REQUEST_CODE_STICKER_MAKER_TO_PAINT_STICKER_MAKER
import red.maw.qq.db.STICKER_CREATOR_TYPE_DRAW
import red.maw.qq.db.beans.MyMakerWorkBean
import red.maw.qq.events.EventType
import red.maw.qq.events.notifyEvent
import red.maw.qq.ext.resetLayout
import red.maw.qq.ext.showAlertDialog
import red.maw.qq.ext.switchFragment
import red.maw.qq.utils.saveBitmapToFile
import zone.luo.draw.fragment.DrawFragment

class DrawMakerActivity : AdActivity() {

    /**
     * Assigned in onCreate before the toolbar can trigger saveDrawable; because it is lateinit,
     * reading it earlier throws.
     */
    lateinit var fragment: DrawFragment

    /**
     * When neither flag is set, saving still stores the file and the record, but the screen stays
     * open.
     */
    private var isFromStickerMaker = false

    private var isFromMine = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_sticker_maker_draw)

        findViewById<View>(R.id.view_temp_status_bar)?.apply {
            resetLayout(null, global.statusBarHeight)
        }

        // The banner ad is set up only if the layout has this container; the safe call skips it
        // otherwise.
        findViewById<RelativeLayout>(R.id.relativeLayoutAdContent)?.run {
            initBannerAdManager(this)
        }

        // The request code tells where the drawing was started from and what to do after saving
        val request = intent.getIntExtra("requestCode", 0)

        // Opened from the sticker maker, the saved path goes back as a result and this screen
        // closes.
        isFromStickerMaker = request == REQUEST_CODE_STICKER_MAKER_TO_PAINT_STICKER_MAKER

        // Opened from the mine screen, saving leads on to the save-result screen instead.
        isFromMine = request == REQUEST_CODE_MINE_TO_PAINT_MAKER

        supportActionBar?.hide()

        findViewById<Toolbar>(R.id.toolbar)?.run {
            setNavigationOnClickListener {
                onBackPressed()
            }
            title = "手绘涂鸦"
            // Only the save item is consumed; returning false leaves other items to default
            // handling.
            setOnMenuItemClickListener {
                if (it.itemId == R.id.actionSave) {
                    saveDrawable()
                    return@setOnMenuItemClickListener true
                }
                return@setOnMenuItemClickListener false
            }
        }

        // The fragment calls this hook instead of clearing at once; inside the apply block this is
        // the fragment, so clearCanvas runs only after the user confirms.
        fragment = DrawFragment().apply {
            setWhenClearTip {
                this@DrawMakerActivity.showAlertDialog(
                    "提示",
                    "您确定要清除画布吗？",
                    "取消",
                    null,
                    "确定"
                ) {
                    this.clearCanvas()
                }
            }
        }

        switchFragment(
            this, R.id.fragmentContainerView,
            arrayListOf(fragment), fragment
        )
    }

    private fun saveDrawable() {
        // A null bitmap ends the save silently, with no record, event or toast.
        val bitmap = fragment.getBitmap()
        if (bitmap != null) {
            // The elvis branch runs only when saveBitmapToFile returns null, because apply yields
            // the non-null file; that failure shows a toast.
            saveBitmapToFile(
                app.getMyDrawStickerFile(), bitmap
            )?.apply {
                val filePath = absolutePath
                userDBHelper.addMyMakerWork(
                    MyMakerWorkBean(filePath, STICKER_CREATOR_TYPE_DRAW)
                )
                notifyEvent(EventType.EVENT_PAINT_CREATE)
                if (isFromStickerMaker) {
                    val intent = Intent()
                    intent.putExtra(MAKER_RESULT_KEY, filePath)
                    // The caller reads the file path under MAKER_RESULT_KEY.
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else if (isFromMine) {
                    // This screen is not finished here, so it stays beneath the result screen.
                    SaveStickerResultActivity.toSaveStickerResultActivity(
                        this@DrawMakerActivity, filePath, REQUEST_CODE_PAINT_MAKER_TO_RESULT
                    )
                }
            } ?: toast("保存失败")
        }
    }

    companion object {
        fun toDrawMakerActivity(
            context: Activity,
            requestCode: Int
        ) {
            val intent = Intent(context, DrawMakerActivity::class.java)
            intent.putExtra("requestCode", requestCode)
            context.startActivityForResult(intent, requestCode)
        }
    }
}
