/*
 * Tests the wallpaper maker and its preview. It covers gradient colours and round styles, an emoji
 * panel kept in step with the canvas, saving to preview, and setting the wallpaper for home, lock
 * or both. Each test starts a HostServer over HostServer.DATA, which is closed afterwards. open
 * waits for the random mix the maker places at start. addEmojiMix adds a fixed mix through the
 * panel's add tile and the mixing dialog. The panel list holds one item per emoji on the canvas
 * plus the add tile, and a delete on either side removes the emoji from the other.
 */
package red.maw.qq.module

import android.app.WallpaperManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.xiaopo.flying.sticker.StickerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import red.maw.qq.R
import red.maw.qq.consts.userDBHelper
import red.maw.qq.db.WALLPAPER_CREATOR_TYPE
import red.maw.qq.descendants
import red.maw.qq.ext.toRealMixUrl
import red.maw.qq.launch
import red.maw.qq.turnTo
import red.maw.qq.views.ColorSelectView
import red.maw.qq.views.EmojiMixView
import red.maw.qq.views.wallpaper.WpmEmojiPanel
import red.maw.qq.waitFor
import standin.HostServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WallpaperTest {
    private val app = RuntimeEnvironment.getApplication()
    private val hosts = HostServer(HostServer.DATA)

    @After
    fun stopHosts() = hosts.close()

    private fun WallpaperMakerNActivity.canvas() = findViewById<StickerView>(R.id.wallpaperElementView)

    /** Opens the maker, which puts one random mix on its canvas at the start. */
    private fun open(): WallpaperMakerNActivity = launch(WallpaperMakerNActivity::class.java).get().also { maker ->
        waitFor { maker.canvas().stickerCount == 1 }
    }

    /** Adds 😂 + 😀 through the emoji tab's add tile, the picker's mixer and its "确定". */
    private fun WallpaperMakerNActivity.addEmojiMix() {
        findViewById<View>(R.id.btn_emoji).performClick()
        val panel = window.decorView.descendants(WpmEmojiPanel::class.java).single()
        // The panel fills in after the click, so the add tile may not exist yet.
        waitFor { panel.findViewById<View>(R.id.emojiAddImg) != null }
        panel.findViewById<View>(R.id.emojiAddImg).performClick()
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        waitFor { picker.descendants(EmojiMixView::class.java).isNotEmpty() }
        val mixView = picker.descendants(EmojiMixView::class.java).single()
        mixView.turnTo("1f602.svg", "1f600.svg")
        // toRealMixUrl turns the stored relative path into the full address that getMixUrl
        // reports.
        assertEquals("20201001/u1f602/u1f602_u1f600.png".toRealMixUrl(), mixView.getMixUrl())
        val before = canvas().stickerCount
        picker.findViewById<View>(R.id.confirmBtn).performClick()
        // The count before the tap is kept because the canvas already holds the random mix, so one
        // more sticker marks the add.
        waitFor { canvas().stickerCount == before + 1 }
    }

    @Test
    fun aGradientWithAPickedMixIsPreviewedSavedAndRecorded() {
        val maker = open()
        maker.findViewById<ColorSelectView>(R.id.colorSelectView1).setMyColor(Color.RED, true)
        maker.findViewById<ColorSelectView>(R.id.colorSelectView2).setMyColor(Color.BLUE, true)
        maker.addEmojiMix()
        maker.findViewById<View>(R.id.btn_preview).performClick()

        val preview = shadowOf(maker).nextStartedActivityForResult
        assertEquals(WallpaperPreviewActivity::class.java.name, preview.intent.component?.className)
        // The preview gets the saved PNG's path, which is also recorded as a wallpaper work.
        val path = preview.intent.getStringExtra("path")!!
        val png = BitmapFactory.decodeFile(path)
        // The gradient runs from the first colour at the top to the second at the bottom.
        val top = png.getPixel(1, 1)
        // Rows 1 and height − 2 stay just inside the edges, and the bounds 240 and 15 allow some
        // blending near the ends.
        val bottom = png.getPixel(1, png.height - 2)
        assertTrue(Color.red(top) > 240 && Color.blue(top) < 15)
        assertTrue(Color.blue(bottom) > 240 && Color.red(bottom) < 15)
        assertTrue(userDBHelper.getMyMakerWorkByType(WALLPAPER_CREATOR_TYPE).any { it.path == path })
    }

    @Test
    fun removingAnEmojiOnTheCanvasRemovesItFromThePanel() {
        val maker = open()
        val panel = maker.window.decorView.descendants(WpmEmojiPanel::class.java).single()
        val list = panel.descendants(androidx.recyclerview.widget.RecyclerView::class.java).single()
        // There are two items: the random mix from the start and the add tile.
        assertEquals(2, list.adapter!!.itemCount)
        // A tap on the selected sticker's delete handle (its top-left corner) removes it.
        val canvas = maker.canvas()
        val time = android.os.SystemClock.uptimeMillis()
        // The sticker is taken as a centred square whose side is 70% of the canvas's shorter side.
        // For a 400×800 canvas the side is 280 and the touch lands at (60, 260).
        val side = minOf(canvas.width, canvas.height) * 0.7f
        canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN,
            (canvas.width - side) / 2, (canvas.height - side) / 2, 0))
        // Only ACTION_DOWN is sent, so the removal follows from the press alone.
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals(0, maker.canvas().stickerCount)
    }

    @Test
    fun theTwoRoundStylesDrawDifferentGradients() {
        val maker = open()
        maker.findViewById<ColorSelectView>(R.id.colorSelectView1).setMyColor(Color.RED, true)
        maker.findViewById<ColorSelectView>(R.id.colorSelectView2).setMyColor(Color.BLUE, true)
        val round = maker.findViewById<View>(R.id.iv_circle)
        round.performClick()
        // Each tap on iv_circle switches the round style, and the gradient colours after the first
        // and second tap must differ.
        val first = (maker.canvas().background as GradientDrawable).colors!!.toList()
        round.performClick()
        assertNotEquals(first, (maker.canvas().background as GradientDrawable).colors!!.toList())
    }

    @Test
    fun deletingEachEmojiFromThePanelKeepsTheAddTile() {
        val maker = open()
        maker.addEmojiMix()
        val panel = maker.window.decorView.descendants(WpmEmojiPanel::class.java).single()
        val list = panel.descendants(androidx.recyclerview.widget.RecyclerView::class.java).single()
        // Position 0 is cleared twice, first with three items and then with two, each time after
        // the row's clear icon is bound.
        for (left in 2 downTo 1) {
            waitFor { list.adapter!!.itemCount == left + 1 && list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.ivClearImg) != null }
            list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ivClearImg).performClick()
        }
        // Only the add tile is left and the canvas is empty.
        waitFor { list.adapter!!.itemCount == 1 && list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.emojiAddImg) != null }
        assertEquals(0, maker.canvas().stickerCount)
    }

    /**
     * Writes a 20×40 green PNG, opens the preview on it, and taps tv_set and then the chosen
     * option in the dialog. The returned WallpaperManager's Robolectric shadow records the bitmap
     * set for each flag, which the tests read.
     */
    private fun setAs(choice: Int): WallpaperManager {
        val file = File(app.filesDir, "w.png")
        file.outputStream().use { Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val preview = launch(WallpaperPreviewActivity::class.java, Intent(app, WallpaperPreviewActivity::class.java).putExtra("path", file.path)).get()
        preview.findViewById<View>(R.id.tv_set).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(choice).performClick()
        return WallpaperManager.getInstance(app)
    }

    @Test
    fun homeOnlyLeavesTheLockScreen() {
        // Home sets only FLAG_SYSTEM; the two tests below check lock and both.
        val manager = setAs(R.id.tv_home)
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM))
        assertNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK))
    }

    @Test
    fun lockOnlyLeavesTheHomeScreen() {
        val manager = setAs(R.id.tv_lock)
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK))
        assertNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM))
    }

    @Test
    fun bothSetsBoth() {
        val manager = setAs(R.id.tv_both)
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK))
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM))
    }
}
