/*
 * Home screen that first asks UpdateManager for an update and, when its callback fires, shows a
 * non-cancelable UpdateDialog whose confirm button checks storage permissions before starting
 * DownloadAsyncTask. It then sizes a status-bar placeholder and shows the service and privacy
 * dialog until SPUtil records acceptance. It also wires each home tile to its feature activity.
 * Interstitial ads are set up once in onCreate, while the native ad container is set up again on
 * every resume. Back presses must be confirmed in a dialog.
 */
package red.maw.qq.module

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import red.maw.qq.R
import red.maw.qq.app.AdActivity
import red.maw.qq.app.CommonWebViewActivity
import red.maw.qq.consts.global
import red.maw.qq.consts.REQUEST_CODE_HOME_TO_EMOJI_MAKER
import red.maw.qq.consts.REQUEST_CODE_HOME_TO_STICKER_MAKER
import red.maw.qq.ext.resetLayout
import red.maw.qq.ext.showAlertDialog
import red.maw.qq.ext.showHomeServiceAndPrivacyDialog
import red.maw.qq.manager.SPUtil
import red.maw.qq.manager.lpermission.lCheckPermission
import red.maw.qq.manager.update.DownloadAsyncTask
import red.maw.qq.manager.update.UpdateDialog
import red.maw.qq.manager.update.UpdateManager
import red.maw.qq.views.HomeActionView

/**
 * Tag the update dialog is added under in the support fragment manager.
 */
private const val UPDATE_DIALOG_TAG = "UPDATE"

class MainActivity : AdActivity() {
	companion object {
		fun toMainActivity(context: Context) = context.startActivity(Intent(context, MainActivity::class.java))
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_main)
		UpdateManager.checkUpdate(this) { isForce, loadUrl, updateContent, versionName ->
			val bundle = Bundle().apply {
				putBoolean(UpdateDialog.INTENT_ISFORCUS, isForce)
				putString(UpdateDialog.INTENT_LOADURL, loadUrl)
				putString(UpdateDialog.INTENT_UPDATECONTENT, updateContent)
				putString(UpdateDialog.INTENT_VERSIONNAME, versionName)
			}
			val dialog = UpdateDialog.newInstance(bundle)
			// Storage access is needed before the update download starts
			dialog.setUpdateOkClickListener {
				lCheckPermission({ DownloadAsyncTask(this, it).execute() }, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
			}
			// Back presses and outside taps cannot dismiss the dialog, so it closes only through
			// its own buttons.
			dialog.isCancelable = false
			dialog.show(supportFragmentManager, UPDATE_DIALOG_TAG)
		}
		supportActionBar?.hide()
		findViewById<View>(R.id.view_temp_status_bar)?.apply {
			// Gives the placeholder view the status bar's height.
			resetLayout(null, global.statusBarHeight)
		}
		// Of the callbacks, the first two open the same web page, the third records the choice in
		// SPUtil so later launches skip the dialog, and the last finishes the activity.
		if (SPUtil.showHomeAgreementDialog()) {
			showHomeServiceAndPrivacyDialog(
					getString(R.string.app_name),
					Color.parseColor("#885742"),
					{ CommonWebViewActivity.toWebActivity(this, "http://agreement.app.example/reg.html") },
					{ CommonWebViewActivity.toWebActivity(this, "http://agreement.app.example/reg.html") },
					{ SPUtil.setHomeAgreementDialog() },
					{ finish() })
		}
		// Each tile uses a safe call, so a tile missing from the layout is simply left without a
		// listener.
		findViewById<HomeActionView>(R.id.emojiMakerView)?.setOnClickListener {
			EmojiMakerActivity.toEmojiMakerActivity(this, REQUEST_CODE_HOME_TO_EMOJI_MAKER)
		}
		findViewById<HomeActionView>(R.id.stickerMakerView)?.setOnClickListener {
			StickerMakerActivity.toStickerMakerActivity(this, REQUEST_CODE_HOME_TO_STICKER_MAKER)
		}
		findViewById<HomeActionView>(R.id.emojiMixView)?.setOnClickListener { EmojiMixNativeActivity.toEmojiMixNativeActivity(this) }
		findViewById<HomeActionView>(R.id.emojiAllView)?.setOnClickListener { EmojiAllActivity.toEmojiAllActivity(this, 0) }
		findViewById<HomeActionView>(R.id.emojiWallpaperView)?.setOnClickListener { WallpaperMakerNActivity.toWallpaperMakerNActivity(this) }
		findViewById<HomeActionView>(R.id.myWorkView)?.setOnClickListener { MyWorkActivity.toMyWorkActivity(this, 0) }
		// Runs once per creation, unlike the native ad, which is set up in onResume.
		initInteractionExpressAdManager()
	}

	override fun onResume() {
		super.onResume()
		Log.e("MainActivity", "onResume")
		// Runs on every resume, so the native ad is set up again each time the screen returns to
		// the foreground.
		findViewById<FrameLayout>(R.id.nativeAdContainer)?.apply { initNativeExpressAd(this) }
	}

	override fun onBackPressed() {
		// super.onBackPressed runs only from the confirm action; the cancel lambda is empty, so
		// the screen stays open.
		showAlertDialog("提示", "您确定要退出应用吗", "确定", { super.onBackPressed() }, "取消") {}
	}
}
