/*
 * Shows an EmojiMixView seeded with an EmojiDb and wires its random, save, share and collect
 * buttons to the view's current mix. The starting emoji arrives through a static companion field,
 * not through the Intent, so it must be set before the activity starts. Saving first downloads the
 * mix image to a local file, then decodes that file and copies it into the gallery. Collecting
 * flips hasCollected, writes it through userDBHelper, redraws the label and broadcasts an event.
 * The flag is also reloaded from the database whenever the view reports a new mix.
 */
package red.maw.qq.module

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import red.maw.qq.R
import red.maw.qq.app.AdActivity
import red.maw.qq.consts.global
import red.maw.qq.consts.userDBHelper
import red.maw.qq.events.EventType
import red.maw.qq.events.notifyEvent
import red.maw.qq.ext.resetLayout
import red.maw.qq.ext.saveAndShare
import red.maw.qq.ext.showAlertDialog
import red.maw.qq.ext.showToast
import red.maw.qq.helper.EmojiDb
import red.maw.qq.manager.FileDownloadManager
import red.maw.qq.manager.lpermission.lCheckPermission
import red.maw.qq.utils.GalleryFileSaver
import red.maw.qq.views.EmojiMixView

class EmojiMixNativeActivity : AdActivity() {

    companion object {
        /**
         * Read by onCreate; every call to toEmojiMixNativeActivity overwrites it, so a call using
         * the default argument passes null to setCurrentEmoji.
         */
        var initEmojiDb: EmojiDb? = null
        fun toEmojiMixNativeActivity(
            context: Context,
            emojiDb: EmojiDb? = null
        ) {
            val intent = Intent(context, EmojiMixNativeActivity::class.java)
            // Assigned before startActivity so the value is already in place when onCreate reads
            // it.
            initEmojiDb = emojiDb
            context.startActivity(intent)
        }
    }

    /**
     * Whether the mix now on screen is collected; reset from the database on each whenEmojiMix
     * callback and flipped by the collect button.
     */
    var hasCollected = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_emoji_mix_native)

        //插屏广告
        initInteractionExpressAdManager()
        findViewById<FrameLayout>(R.id.adContainerView)?.let {
            initBannerAdManager(it)
        }

        findViewById<View>(R.id.view_temp_status_bar)?.resetLayout(null, global.statusBarHeight)
        //隐藏标题栏
        supportActionBar?.hide()

        findViewById<Toolbar>(R.id.toolbar)?.apply {
            setNavigationOnClickListener {
                finish()
            }
        }

        // The null-safe chain stops at the first null result, so if the view is absent no data is
        // loaded and no mix listener is registered.
        findViewById<EmojiMixView>(R.id.emojiMixView)?.setCurrentEmoji(initEmojiDb)
            ?.loadData()
            ?.whenEmojiMix {
                // The lookup is keyed by the mix url, so the collect icon follows each new mix,
                // including ones from randomEmojiMix.
                hasCollected = userDBHelper.hasEmojiMixCollected(it.url)
                setCollectInfo()
            }


        findViewById<LinearLayout>(R.id.randomBtn)?.setOnClickListener {
            findViewById<EmojiMixView>(R.id.emojiMixView)?.randomEmojiMix()
        }

        findViewById<LinearLayout>(R.id.saveBtn)?.setOnClickListener {
            // The download yields a local path; checkMixPermission then decodes that file rather
            // than the remote image.
            getMixBean {
                FileDownloadManager.downloadFile(
                    this@EmojiMixNativeActivity,
                    it.imgPath,
                    System.currentTimeMillis().toString() + ".png"
                ) { success, path ->
                    if (success) {
                        checkMixPermission(path)
                    } else {
                        showToast("保存失败")
                    }
                }
            }
        }

        findViewById<LinearLayout>(R.id.shareBtn)?.setOnClickListener {
            getMixBean {
                saveAndShare(it.imgPath)
            }
        }

        findViewById<LinearLayout>(R.id.collectBtn)?.setOnClickListener {
            getMixBean {
                // The flag is flipped before the write, so collectEmojiMix gets the new state:
                // false becomes true and the mix is stored as collected.
                hasCollected = !hasCollected
                userDBHelper.collectEmojiMix(it, hasCollected)
                setCollectInfo()
                // Sent only after the database write and the label update.
                notifyEvent(EventType.EVENT_EMOJI_MIX_COLLECT_CHANGE)
            }
        }
    }

    /**
     * 获取当前Mix的Bean
     */
    private fun getMixBean(whenGet: (bean: EmojiDb) -> Unit) {
        findViewById<EmojiMixView>(R.id.emojiMixView)?.getCurrentMixEmoji()?.let {
            // While the view shows the no-mix placeholder nothing is saved, shared or collected,
            // so every button that goes through here does nothing for it.
            if (findViewById<EmojiMixView>(R.id.emojiMixView)?.getMixUrl() != "R.mipmap.ic_heartbreak") {
                whenGet.invoke(it)
            }
        }
    }

    /**
     * 检查保存的权限
     */
    fun checkMixPermission(path: String) {
        lCheckPermission(
            {
                // The gallery copy gets its own millisecond-based name, separate from the
                // downloaded file, and success means saveBitmapToGallery returned non-null.
                if (GalleryFileSaver.saveBitmapToGallery(
                        this,
                        System.currentTimeMillis().toString() + ".png",
                        BitmapFactory.decodeFile(path)
                    ) != null
                ) {
                    showAlertDialog("提示", "图片导出成功，已导出至相册", "", null, "确定") {

                    }
                } else {
                    showToast("导出失败")
                }
            },
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    /**
     * Nothing observes hasCollected, so this must be called after every change to keep the icon
     * and text in step.
     */
    fun setCollectInfo() {
        if (hasCollected) {
            findViewById<ImageView>(R.id.iv_collect)?.setImageResource(R.drawable.ic_collect)
            findViewById<TextView>(R.id.tv_collect)?.text =
                "已收藏"
        } else {
            findViewById<ImageView>(R.id.iv_collect)?.setImageResource(R.drawable.ic_uncollect)
            findViewById<TextView>(R.id.tv_collect)?.text =
                "收藏"
        }
    }
}
