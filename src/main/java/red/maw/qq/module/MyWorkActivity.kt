/*
 * Hosts MyWorkFragment under a toolbar and opens the matching works editor for the page that is
 * showing. The fragment reports page changes through setWhenPagerSelect, which writes
 * currentSelect. The edit view reads that value when it is tapped, so the editor type follows the
 * last reported page. The toolbar menu opens AboutActivity, and the navigation icon acts as back.
 */
package red.maw.qq.module

import android.content.Intent
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import red.maw.qq.R
import red.maw.qq.app.BaseActivity
import red.maw.qq.consts.global
import red.maw.qq.db.STICKER_COLLECTION_TYPE_EMOJIMIX
import red.maw.qq.db.STICKER_CREATOR_TYPE_DRAW
import red.maw.qq.db.STICKER_CREATOR_TYPE_EMOJI
import red.maw.qq.db.STICKER_CREATOR_TYPE_STICKER
import red.maw.qq.db.STICKER_CREATOR_TYPE_TEXT
import red.maw.qq.ext.resetLayout
import red.maw.qq.ext.switchFragment
import red.maw.qq.fragment.MyWorkFragment

class MyWorkActivity : BaseActivity() {
	companion object {
		fun toMyWorkActivity(context: Activity, requestCode: Int) =
				context.startActivityForResult(Intent(context, MyWorkActivity::class.java), requestCode)
	}

	/**
	 * Index of the fragment's selected page; it stays 0 until the fragment reports a change.
	 */
	private var currentSelect = 0
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_my_work)
		supportActionBar?.hide()
		val toolbar = findViewById<Toolbar>(R.id.toolbar)
		toolbar?.setNavigationOnClickListener { onBackPressed() }
		toolbar?.setTitle("我的")
		toolbar?.setOnMenuItemClickListener {
			// Returns true only for the about item, marking it handled; any other item is reported
			// as unhandled.
			return@setOnMenuItemClickListener when (it.itemId) {
				R.id.aboutAction -> {
					AboutActivity.toAboutActivity(this)
					true
				}
				else -> false
			}
		}
		findViewById<View>(R.id.view_temp_status_bar)?.apply {
			resetLayout(null, global.statusBarHeight)
		}
		// The callback keeps currentSelect in step with the pager, so the edit button always acts
		// on the last reported page.
		val fragment = MyWorkFragment.newInstance().setWhenPagerSelect {
			currentSelect = it
		}
		// The fragment is both the only entry in the list and the one switched to.
		switchFragment(this, zone.luo.draw.R.id.container, arrayListOf(fragment), fragment)
		findViewById<TextView>(R.id.editTv)?.setOnClickListener {
			// Page index maps to a creator type in MyWorkFragment's tab order: 0 emoji mix, 2 emoji,
			// 3 sticker, 4 draw, 5 text; wallpapers (1) and any other index do nothing.
			when (currentSelect) {
				5 -> MyWorksEditActivity.toMyWorksEditActivity(this, 0, STICKER_CREATOR_TYPE_TEXT)
				4 -> MyWorksEditActivity.toMyWorksEditActivity(this, 0, STICKER_CREATOR_TYPE_DRAW)
				3 -> MyWorksEditActivity.toMyWorksEditActivity(this, 0, STICKER_CREATOR_TYPE_STICKER)
				2 -> MyWorksEditActivity.toMyWorksEditActivity(this, 0, STICKER_CREATOR_TYPE_EMOJI)
				0 -> MyWorksEditActivity.toMyWorksEditActivity(this, 0, STICKER_COLLECTION_TYPE_EMOJIMIX)
				else -> {
				}
			}
		}
	}
}
