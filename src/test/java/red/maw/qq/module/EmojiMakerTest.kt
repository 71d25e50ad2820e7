/*
 * Drives EmojiMakerActivity, whose tabs are RadioButtons found by tag and whose taps on a grid
 * item put parts into a StickerView. The tests read the sticker count after each tap to tell an
 * added part from a replaced one. Saving with request code 511 starts a result screen, while 507
 * sets the activity's result and finishes. The Toolbar menu is triggered by id for save and clear.
 */
package red.maw.qq.module

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.xiaopo.flying.sticker.StickerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import red.maw.qq.R
import red.maw.qq.consts.MAKER_RESULT_KEY
import red.maw.qq.consts.userDBHelper
import red.maw.qq.db.STICKER_CREATOR_TYPE_EMOJI
import red.maw.qq.launch
import red.maw.qq.pressLatestDialogButton
import red.maw.qq.waitFor
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EmojiMakerTest {
    /**
     * The "REQUEST_CODE" extra decides where a save goes; the tests use 511 and 507.
     */
    private fun open(requestCode: Int) = launch(EmojiMakerActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), EmojiMakerActivity::class.java).putExtra("REQUEST_CODE", requestCode)).get()

    private val EmojiMakerActivity.stickers get() = findViewById<StickerView>(R.id.stickerView)

    /** Opens the tab with the tag and taps its item at index. */
    private fun EmojiMakerActivity.pick(tag: String, index: Int) {
        (findViewById<android.widget.RadioGroup>(R.id.optionsRadioGroup).findViewWithTag<RadioButton>(tag)).performClick()
        val grid = findViewById<RecyclerView>(R.id.rvSticker)
        // The grid for a tab fills later, so the loop waits until the wanted item is bound before
        // tapping it.
        waitFor { grid.findViewHolderForAdapterPosition(index) != null }
        grid.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
    }

    /**
     * Waits until the sticker count reaches expectedCount; an unchanged count means the part
     * replaced one already there.
     */
    private fun EmojiMakerActivity.addPart(tag: String, index: Int, expectedCount: Int) {
        pick(tag, index)
        waitFor { stickers.stickerCount == expectedCount }
    }

    private fun EmojiMakerActivity.save() =
        findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.actionSave, 0)

    @Test
    fun aFaceWithPartsIsSavedRecordedAndShown() {
        val maker = open(511)
        // A pick from tab "1" adds no sticker, since the next part brings the count only to 1.
        maker.pick("1", 1)
        maker.addPart("3", 0, 1)
        // Another item from tab "3" replaces the first, so the count stays at 1.
        maker.addPart("3", 1, 1)
        maker.addPart("5", 0, 2)
        maker.save()

        val result = shadowOf(maker).nextStartedActivityForResult
        // The result screen is started with code 510 and the saved path under "Url".
        assertEquals(510, result.requestCode)
        val path = result.intent.getStringExtra("Url")!!
        assertTrue(BitmapFactory.decodeFile(path).width > 0)
        assertTrue(userDBHelper.getMyMakerWorkByType(STICKER_CREATOR_TYPE_EMOJI).any { it.path == path })
        // The result intent is launched by hand, and the loop waits until its image has a
        // drawable.
        val shown = launch(SaveStickerResultActivity::class.java, result.intent).get().findViewById<AppCompatImageView>(R.id.img)
        waitFor { shown.drawable != null }
    }

    @Test
    fun aNewPartOfAKindReplacesTheOldOne() {
        val maker = open(511)
        maker.addPart("2", 0, 1)
        // The counts trace the rule: "2" and "3" add (1, 2), "4" replaces (stays 2), "7" adds (3),
        // and "8" replaces (stays 3).
        maker.addPart("3", 0, 2)
        maker.addPart("4", 1, 2)
        maker.addPart("7", 0, 3)
        maker.addPart("8", 1, 3)
    }

    @Test
    fun clearAsksAndRemovesEveryPart() {
        val maker = open(511)
        maker.addPart("2", 0, 1)
        maker.addPart("5", 0, 2)
        // Clear only asks; both parts stay until the positive button is pressed.
        maker.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.actionClear, 0)
        assertEquals(2, maker.stickers.stickerCount)
        pressLatestDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals(0, maker.stickers.stickerCount)
    }

    @Test
    fun fromTheStickerMakerTheSavedPathGoesBack() {
        // With 507, saving returns the file path to the caller and finishes the activity instead
        // of starting a result screen.
        val maker = open(507)
        maker.addPart("5", 0, 1)
        maker.save()
        assertEquals(Activity.RESULT_OK, shadowOf(maker).resultCode)
        // The path under MAKER_RESULT_KEY must name a non-empty file.
        assertTrue(File(shadowOf(maker).resultIntent.getStringExtra(MAKER_RESULT_KEY)!!).length() > 0)
        assertTrue(maker.isFinishing)
    }
}
