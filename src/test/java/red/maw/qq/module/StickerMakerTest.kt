/*
 * Tests the sticker maker reached from the home screen: adding an emoji and an element and saving,
 * adding a picture returned by the emoji maker, and closing a picker. Each test starts a
 * HostServer over HostServer.DATA, which is closed afterwards. Each test then opens the maker by
 * tapping its entry on home. Pickers open as dialogs from the bottom bar. tapFirstOf finds the
 * list page of a given type in the dialog, waits for its first row and taps it, and the test then
 * waits for the canvas sticker count to rise.
 */
package red.maw.qq.module

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.xiaopo.flying.sticker.StickerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import red.maw.qq.R
import red.maw.qq.consts.MAKER_RESULT_KEY
import red.maw.qq.consts.userDBHelper
import red.maw.qq.db.STICKER_CREATOR_TYPE_STICKER
import red.maw.qq.descendants
import red.maw.qq.launch
import red.maw.qq.manager.SPUtil
import red.maw.qq.views.StickerSelectListView
import red.maw.qq.views.stickermaker.StickerElementSelectView
import red.maw.qq.views.stickermaker.StickerEmojiSelectView
import red.maw.qq.views.stickermaker.StickerMyWorkSelectView
import red.maw.qq.waitFor
import standin.HostServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StickerMakerTest {
    private val hosts = HostServer(HostServer.DATA)
    private val maker: StickerMakerActivity = run {
        // Marks the agreement so no dialog shows on home. The tap then starts the maker for result
        // with request code 509, and that intent launches it.
        SPUtil.setHomeAgreementDialog()
        val home = launch(MainActivity::class.java).get()
        home.findViewById<View>(R.id.stickerMakerView).performClick()
        val started = shadowOf(home).nextStartedActivityForResult
        assertEquals(509, started.requestCode)
        launch(StickerMakerActivity::class.java, started.intent).get()
    }
    private val canvas = maker.findViewById<StickerView>(R.id.stickerView)

    @After
    fun stopHosts() = hosts.close()

    /** Opens a picker from the bottom bar; its view is the latest dialog's. */
    private fun openPicker(barItem: Int): View {
        maker.findViewById<View>(barItem).findViewById<View>(R.id.barItemView).performClick()
        // The picker is a dialog, so its views are searched from its window's decor view.
        return ShadowDialog.getLatestDialog().window!!.decorView
    }

    /** Taps the first picture of the picker's list page of the type (the tile itself when it has none). */
    private fun <T : StickerSelectListView<*>> View.tapFirstOf(type: Class<T>, which: (T) -> Boolean = { true }) {
        waitFor { descendants(type).any(which) }
        val page = descendants(type).first(which)
        val list = page.descendants(RecyclerView::class.java).first()
        waitFor { list.findViewHolderForAdapterPosition(0) != null }
        // The tap goes to the first ImageView in the tile, or to the tile itself when it holds
        // none.
        val tile = list.findViewHolderForAdapterPosition(0)!!.itemView
        (tile.descendants(ImageView::class.java).firstOrNull() ?: tile).performClick()
    }

    @Test
    fun anEmojiAndAnElementAreAddedSavedRecordedAndShown() {
        openPicker(R.id.emojiBarItem).tapFirstOf(StickerEmojiSelectView::class.java) { it.type == "SMILEYS_EMOTION" }
        waitFor { canvas.stickerCount == 1 }
        openPicker(R.id.elementBarItem).tapFirstOf(StickerElementSelectView::class.java) { it.path == "stickers/body1.json" }
        waitFor { canvas.stickerCount == 2 }
        maker.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.actionSave, 0)

        // Saving starts the next screen for result with code 508 and passes the saved file's path
        // as Url. A positive decoded width shows the file is a readable image.
        val result = shadowOf(maker).nextStartedActivityForResult
        assertEquals(508, result.requestCode)
        val path = result.intent.getStringExtra("Url")!!
        assertTrue(BitmapFactory.decodeFile(path).width > 0)
        assertTrue(userDBHelper.getMyMakerWorkByType(STICKER_CREATOR_TYPE_STICKER).any { it.path == path })
    }

    @Test
    fun theAddTileOpensTheMakerAndItsPathIsAdded() {
        // The first tile of the my-work page is the add tile, which starts EmojiMakerActivity for
        // result with code 507.
        openPicker(R.id.emojiBarItem).tapFirstOf(StickerMyWorkSelectView::class.java)
        val started = shadowOf(maker).nextStartedActivityForResult
        assertEquals(EmojiMakerActivity::class.java.name, started.intent.component?.className)
        assertEquals(507, started.requestCode)

        val made = File(RuntimeEnvironment.getApplication().filesDir, "made.png")
        // Writes a 40×40 red PNG and passes its path back under MAKER_RESULT_KEY as the emoji
        // maker's result, which adds it to the canvas.
        made.outputStream().use { android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
            .apply { eraseColor(android.graphics.Color.RED) }.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(maker).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra(MAKER_RESULT_KEY, made.path))
        waitFor { canvas.stickerCount == 1 }
    }

    @Test
    fun closingAPickerAddsNothing() {
        val picker = openPicker(R.id.textBarItem)
        picker.findViewById<View>(R.id.editTv).performClick()
        waitFor { true }
        // Tapping editTv closes the text picker with nothing placed on the canvas.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(0, canvas.stickerCount)
    }
}
