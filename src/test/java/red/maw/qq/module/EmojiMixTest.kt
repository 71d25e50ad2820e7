/*
 * Drives the emoji mixing screen under Robolectric with native graphics and checks the shown
 * picture, collecting, sharing and saving. Pictures come from a local HostServer serving the
 * HostServer.DATA folder. The field initializers give each test a new server and a new activity,
 * and the server is closed after the test. choose turns both sliders with turnTo and calls settle
 * after each pair. settle waits until a mix URL is set and the image view's centre pixel matches
 * the picture expected for the current mix. Save failures are seen only through the latest toast
 * text.
 */
package red.maw.qq.module

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import red.maw.qq.R
import red.maw.qq.consts.userDBHelper
import red.maw.qq.launch
import red.maw.qq.turnTo
import red.maw.qq.views.EmojiMixView
import red.maw.qq.waitFor
import standin.HostServer
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EmojiMixTest {
    /**
     * Declared before the activity because initializers run top to bottom, so the server is
     * already up when the screen launches.
     */
    private val hosts = HostServer(HostServer.DATA)
    private val activity = launch(EmojiMixNativeActivity::class.java).get()
    private val mixView = activity.findViewById<EmojiMixView>(R.id.emojiMixView)

    private companion object {
        // getMixUrl returns this text for a pair with no mix, and expectedPixel then compares
        // against the ic_heartbreak resource instead of a served file.
        const val NO_MIX = "R.mipmap.ic_heartbreak"
    }

    @After
    fun stopHosts() = hosts.close()

    /**
     * Pictures are compared by their centre pixel alone; a 64×64 bitmap is sampled at (32, 32).
     */
    private fun pixelOf(bitmap: Bitmap) = bitmap.getPixel(bitmap.width / 2, bitmap.height / 2)

    /**
     * Null while the image view has no BitmapDrawable, so settle keeps waiting.
     */
    private fun shownPixel() = (activity.findViewById<AppCompatImageView>(R.id.mixedEmoji).drawable as? BitmapDrawable)?.bitmap?.let(::pixelOf)

    /** The picture that should show: the served mix, or the broken heart when there is none. */
    private fun expectedPixel() = pixelOf(mixView.getCurrentMixEmoji()?.takeIf { mixView.getMixUrl() != NO_MIX }
        ?.let { BitmapFactory.decodeFile(File(HostServer.DATA, "android/keyboard/emojikitchen/${it.url}").path) }
        ?: BitmapFactory.decodeResource(activity.resources, R.mipmap.ic_heartbreak))

    /** Waits until the picture for the current pair shows (a load can finish after a later pick). */
    private fun settle() = waitFor { mixView.getMixUrl().isNotEmpty() && shownPixel() == expectedPixel() }

    /** Turns the sliders to the two emojis, waiting for each pair's picture before the next. */
    private fun choose(left: String, right: String) = mixView.turnTo(left, right, ::settle)

    private fun collectText() = activity.findViewById<TextView>(R.id.tv_collect).text.toString()

    @Test
    fun aPairWithAMixShowsItsPictureInEitherOrderAndCollectsIt() {
        choose("1f600.svg", "1f602.svg")
        assertEquals("20201001/u1f602/u1f602_u1f600.png", mixView.getCurrentMixEmoji()?.url)
        choose("1f602.svg", "1f600.svg")
        val url = mixView.getCurrentMixEmoji()!!.url
        assertEquals("20201001/u1f602/u1f602_u1f600.png", url)
        // getMixUrl holds the full address, which ends with the relative path kept in the current
        // mix.
        assertTrue(mixView.getMixUrl().endsWith(url))

        // The collect button toggles: the first click stores the mix and shows 已收藏, and the second
        // removes it and shows 收藏 again.
        activity.findViewById<View>(R.id.collectBtn).performClick()
        assertTrue(userDBHelper.hasEmojiMixCollected(url))
        assertEquals("已收藏", collectText())
        activity.findViewById<View>(R.id.collectBtn).performClick()
        assertFalse(userDBHelper.hasEmojiMixCollected(url))
        assertEquals("收藏", collectText())
    }

    @Test
    fun aPairWithoutAMixShowsTheBrokenHeartAndNothingIsKept() {
        choose("1f921.svg", "1f600.svg")
        assertEquals(NO_MIX, mixView.getMixUrl())

        // With no mix, neither button has an effect: the collection stays empty and no activity is
        // started.
        activity.findViewById<View>(R.id.collectBtn).performClick()
        activity.findViewById<View>(R.id.shareBtn).performClick()
        assertEquals(emptyList<Any>(), userDBHelper.getCollectEmojiMixList())
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun aFailedDownloadSaysSo() {
        choose("1f60d.svg", "1f62d.svg")
        // The host property is read before close and written back after it, so the save is still
        // aimed at the server that was just closed.
        val closed = System.getProperty("red.maw.qq.host")
        hosts.close()
        System.setProperty("red.maw.qq.host", closed)
        activity.findViewById<View>(R.id.saveBtn).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "保存失败" }
    }

    @Test
    fun anErrorStatusIsNoSave() {
        choose("1f60d.svg", "1f62d.svg")
        // Here a new server over an empty temporary folder answers instead, so the requested mix
        // file is absent from what it serves.
        hosts.close()
        HostServer(Files.createTempDirectory("empty").toFile()).use {
            activity.findViewById<View>(R.id.saveBtn).performClick()
            waitFor { ShadowToast.getTextOfLatestToast() == "保存失败" }
        }
    }
}
