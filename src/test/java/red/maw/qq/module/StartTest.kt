/*
 * Covers start-up: the splash screen moving on to home, the agreement dialog, and the update check
 * against a HostServer over a temporary folder. It also covers an update dialog surviving
 * recreation and one native ad manager per screen. Tests that are not about the agreement call
 * setHomeAgreementDialog first. The update tests serve json/updateInfo.json and treat a check as
 * finished once the emojiMakerView tag has logged a line starting with path= and the cached copy
 * under DQDQ is gone.
 */
package red.maw.qq.module

import android.Manifest
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import red.maw.qq.R
import red.maw.qq.launch
import red.maw.qq.manager.SPUtil
import red.maw.qq.manager.ad.dq.v2.NativeExpressAdManagerV2
import red.maw.qq.manager.update.UpdateDialog
import red.maw.qq.waitFor
import standin.HostServer
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun splashGoesHomeWhenNoAdIsServed() {
        val splash = launch(SplashActivity::class.java).get()
        // The splash moves on asynchronously, so the test waits until it has started another
        // activity before reading it.
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun agreeingIsStoredAndTheDialogDoesNotShowAgain() {
        launch(MainActivity::class.java)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.agreeBtn).performClick()
        assertFalse(SPUtil.showHomeAgreementDialog())

        // Clearing the recorded dialogs means a null latest dialog after the second launch shows
        // that none was opened.
        ShadowDialog.reset()
        launch(MainActivity::class.java)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun decliningTheAgreementLeaves() {
        val main = launch(MainActivity::class.java).get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.notAgreeBtn).performClick()
        assertTrue(main.isFinishing)
        // Declining finishes the screen and leaves the flag true, so the dialog is still due on
        // the next start.
        assertTrue(SPUtil.showHomeAgreementDialog())
    }

    @Test
    fun updateCheckShowsANewerVersionAndAsksTheServerEachTime() {
        SPUtil.setHomeAgreementDialog()
        val data = Files.createTempDirectory("hosts").toFile()
        val json = File(data, "json/updateInfo.json").apply { parentFile.mkdirs() }
        File(data, "apk").mkdirs()
        // The folder mirrors the served layout: json/updateInfo.json for the check, and apk/qq.apk
        // copied from HostServer.DATA.
        HostServer.DATA.resolve("apk/qq.apk").copyTo(File(data, "apk/qq.apk"))
        HostServer(data).use {
            // Version 1 is not taken as newer, so no dialog tagged UPDATE is added.
            json.writeText("""{"version":1,"versionName":"1.0","isForceUpdate":false,"downloadUrl":"https://app-updates.example/apk/qq.apk","description":"same"}""")
            val first = launch(MainActivity::class.java).get()
            // The check logs the downloaded path on the main thread, then parses and deletes it.
            val cached = File(app.filesDir, "DQDQ/updateInfo.json")
            waitFor { ShadowLog.getLogsForTag("emojiMakerView").any { it.msg.startsWith("path=") } && !cached.exists() }
            assertNull(first.supportFragmentManager.findFragmentByTag("UPDATE"))

            // The same file is rewritten while the server runs, so version 1.1 showing on the
            // second launch proves the check asks the server again. The doubled backslash is a
            // JSON escape that gives a line break between a and b.
            json.writeText("""{"version":2,"versionName":"1.1","isForceUpdate":false,"downloadUrl":"https://app-updates.example/apk/qq.apk","description":"a\\nb"}""")
            val second = launch(MainActivity::class.java).get()
            waitFor { second.supportFragmentManager.findFragmentByTag("UPDATE") != null }
            val dialog = (second.supportFragmentManager.findFragmentByTag("UPDATE") as DialogFragment).requireDialog()
            assertEquals("最新版本：1.1", dialog.findViewById<TextView>(R.id.version_update_code).text.toString())
            assertEquals("a\nb", dialog.findViewById<TextView>(R.id.version_update_content).text.toString())
            // The no button is visible for this non-forced update.
            assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.version_update_no_btn).visibility)

            // With storage permissions granted, yes starts the download. Its address is on a
            // reserved example domain that does not resolve, so 下载失败 is shown.
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            dialog.findViewById<View>(R.id.version_update_yes_btn).performClick()
            waitFor { ShadowToast.getTextOfLatestToast() == "下载失败" }
        }
    }

    @Test
    fun aBrokenUpdateFileIsDroppedWithoutACrash() {
        SPUtil.setHomeAgreementDialog()
        val data = Files.createTempDirectory("hosts").toFile()
        // Text that is not valid JSON, so parsing fails once the file is downloaded.
        File(data, "json/updateInfo.json").apply { parentFile.mkdirs() }.writeText("{broken")
        // Records what would take the process down in place of the crash reporter's handler.
        val crashes = mutableListOf<Throwable>()
        val reporter = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            HostServer(data).use {
                ShadowLog.clear()
                launch(MainActivity::class.java)
                val cached = File(app.filesDir, "DQDQ/updateInfo.json")
                waitFor { ShadowLog.getLogsForTag("emojiMakerView").any { it.msg.startsWith("path=") } && !cached.exists() }
            }
        } finally {
            // Restored in finally so the tests that follow use the reporter's handler again.
            Thread.setDefaultUncaughtExceptionHandler(reporter)
        }
        // An empty list means the bad file was dropped without any uncaught exception.
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun anUpdateDialogKeepsItsOwnVersionWhenItsScreenIsRecreated() {
        // Builds arguments for an UpdateDialog with the given version name and empty content.
        fun bundle(version: String) = Bundle().apply {
            putString(UpdateDialog.INTENT_VERSIONNAME, version)
            putString(UpdateDialog.INTENT_UPDATECONTENT, "")
        }
        val screen = launch(AboutActivity::class.java)
        UpdateDialog.newInstance(bundle("1.1")).show(screen.get().supportFragmentManager, "UPDATE")
        shadowOf(Looper.getMainLooper()).idle()
        // A second instance with 1.2 is built but never shown. After recreate the dialog still
        // reads 1.1, so each dialog keeps its own arguments rather than the latest instance's.
        UpdateDialog.newInstance(bundle("1.2"))
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = (screen.get().supportFragmentManager.findFragmentByTag("UPDATE") as DialogFragment).requireDialog()
        assertEquals("最新版本：1.1", dialog.findViewById<TextView>(R.id.version_update_code).text.toString())
    }

    @Test
    fun aNewScreenGetsItsOwnNativeAdManager() {
        val first = launch(AboutActivity::class.java).get()
        // Creates a manager for the first screen. The call for the second screen must then return
        // a manager holding the new container, not the first one.
        NativeExpressAdManagerV2.getInstance(first, FrameLayout(first))
        val second = launch(AboutActivity::class.java).get()
        val container = FrameLayout(second)
        assertEquals(container, NativeExpressAdManagerV2.getInstance(second, container).mExpressContainer)
    }
}
