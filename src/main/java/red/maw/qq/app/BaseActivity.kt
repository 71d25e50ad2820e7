/*
 * Base activity that locks the screen to portrait, lays content out under a transparent status bar
 * with dark status-bar icons, and connects the app-wide event bus to subclasses. onCreate
 * registers the activity with global.eventBus once, onEventMainThread passes each EventData on to
 * subclasses that implement EventInterface, and onDestroy unregisters. It also maps the action-bar
 * home button to back navigation and offers a short-toast helper.
 */
package red.maw.qq.app

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import org.greenrobot.eventbus.Subscribe

import red.maw.qq.R
import red.maw.qq.consts.global
import red.maw.qq.events.EventData
import red.maw.qq.events.EventInterface

@SuppressLint("SourceLockedOrientationActivity")
open class BaseActivity : AppCompatActivity() {

    fun setOrientation() {
        try {
            // Assigning only when the orientation differs avoids a redundant request, and any
            // exception from the platform is swallowed so onCreate carries on.
            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } catch (e: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setOrientation()
        // Strictly greater than M, so this block runs only on API 24 and above.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            //清除透明状态栏的flag，方便动态设置statusBar颜色
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            //内容延伸到状态栏下方，并保持布局稳定
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            //添加FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS后系统才会为statusBar和navigationBar绘制背景色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            //设置透明的状态栏
            window.statusBarColor = Color.TRANSPARENT
        }
        // Runs on every API level and replaces the flags set above: LAYOUT_STABLE is dropped and
        // LIGHT_STATUS_BAR is added, so status-bar icons draw dark.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // greenrobot EventBus throws if the same subscriber registers twice, so registration is
        // skipped when it already happened.
        if (global.eventBus.isRegistered(this)) {
            return
        }
        global.eventBus.register(this)
    }

    fun showBack() {
        supportActionBar?.let {
            it.setHomeButtonEnabled(true)
            it.setDisplayShowHomeEnabled(true)
            it.setHomeAsUpIndicator(R.drawable.ic_back)
        }
    }

    /**
     * With no threadMode given, EventBus uses POSTING, so this runs on whichever thread posted the
     * event despite the method name.
     */
    @Subscribe
    fun onEventMainThread(eventData: EventData) {
        (this as? EventInterface)?.let {
            // Events that arrive after destruction but before unregistering are dropped.
            if (!this.isDestroyed)
                it.receiveEvent(eventData)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        global.eventBus.unregister(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The action-bar home/up button behaves like the system back button.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    fun toast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
    
}
