/*
 * Shows one collected mixed-emoji image, whose URL arrives in the "Url" extra, and offers three
 * actions in the toolbar menu. Share downloads the image into filesDir/emojimix, using the URL's
 * last path segment as the file name, then sends it through a chooser. Delete asks for
 * confirmation, removes the URL from the user's collection, raises EVENT_EMOJI_MIX_COLLECT_CHANGE,
 * sets RESULT_OK and closes. Save downloads the image under a timestamped name and hands the saved
 * path to checkPermissions.
 */
package red.maw.qq.module

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import java.io.File
import red.maw.qq.R
import red.maw.qq.app.AdActivity
import red.maw.qq.consts.global
import red.maw.qq.consts.userDBHelper
import red.maw.qq.events.EventType
import red.maw.qq.events.notifyEvent
import red.maw.qq.ext.checkPermissions
import red.maw.qq.ext.resetLayout
import red.maw.qq.ext.showAlertDialog
import red.maw.qq.ext.showToast
import red.maw.qq.manager.FileDownloadManager

class EmojiMixResultActivity : AdActivity() {

    /**
     * Assigned in onCreate before any menu click can happen; a missing extra becomes an empty
     * string.
     */
    private lateinit var url: String

    companion object {
        fun toEmojiMixResultActivity(context: Activity, url: String) {
            val intent = Intent(context, EmojiMixResultActivity::class.java).apply {
                putExtra("Url", url)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_emoji_mix_result)
        findViewById<View>(R.id.view_temp_status_bar)?.resetLayout(null, global.statusBarHeight)
        supportActionBar?.hide()

        url = intent.getStringExtra("Url") ?: ""
        findViewById<Toolbar>(R.id.toolbar)?.apply {
            //设置返回按钮
            setNavigationOnClickListener {
                finish()
            }
            //设置标题
            title = ""
            // 右上角菜单的点击事件
            setOnMenuItemClickListener {
                // Returns true for the three handled menu items and false for any other, so
                // unhandled items fall through.
                return@setOnMenuItemClickListener when (it.itemId) {
                    R.id.actionShare -> {
                        saveAndShare(url)
                        true
                    }
                    R.id.actionDelete -> {
                        // The removal runs only from the positive button; the negative button has
                        // no action and just dismisses the dialog.
                        this@EmojiMixResultActivity.showAlertDialog("提示", "您确定要取消收藏此作品？", "确定", {
                            userDBHelper.unCollectMixEmoji(arrayListOf(url))
                            notifyEvent(EventType.EVENT_EMOJI_MIX_COLLECT_CHANGE)
                            toast("取消成功")
                            setResult(RESULT_OK)
                            finish()
                        }, "取消", null)
                        true
                    }
                    R.id.actionSave -> {
                        // The file name is the current time in milliseconds plus ".png", so
                        // repeated saves do not overwrite each other.
                        FileDownloadManager.downloadFile(this@EmojiMixResultActivity, url, "${System.currentTimeMillis()}.png") { result, path ->
                            if (result) {
                                this@EmojiMixResultActivity.checkPermissions(path)
                            } else {
                                this@EmojiMixResultActivity.showToast("保存失败")
                            }
                        }
                        true
                    }
                    else -> {
                        false
                    }
                }
            }
        }

        Glide.with(this).load(url).into(findViewById<AppCompatImageView>(R.id.img))
    }

    private fun saveAndShare(anyUrl: String) {
        // Takes the text after the last "/"; for example, ".../x/abc.png" gives "abc.png". With no
        // "/", lastIndexOf returns -1, so the whole string is used.
        val name = anyUrl.substring(anyUrl.lastIndexOf("/") + 1)

        FileDownloadManager.downloadFile(application.filesDir.path + "/emojimix", this, anyUrl, name) { result, path ->
            if (result) {
                path?.let { shareSticker(it) }
            } else {
                showToast("分享失败")
            }
        }
    }

    /**
     * Returns 0 when the file is missing or building the intent throws, and 1 otherwise, even when
     * no app could receive the share.
     */
    private fun shareSticker(path: String): Int {
        val shareFile = File(path)
        if (!shareFile.exists()) return 0
        try {
            val intent = Intent(Intent.ACTION_SEND)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val contentUri = FileProvider.getUriForFile(this, "${this.packageName}.fileprovider", shareFile)
                intent.putExtra(Intent.EXTRA_STREAM, contentUri)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile))
            }
            intent.type = "image/*"

            val chooser = Intent.createChooser(intent, "分享到")

            // The check is made on the inner send intent; if no app handles it, the chooser is not
            // started.
            if (intent.resolveActivity(this.packageManager) != null) {
                startActivity(chooser)
            }
            return 1
        } catch (e: java.lang.Exception) {
            return 0
        }
    }
}
