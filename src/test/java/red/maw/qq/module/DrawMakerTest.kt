/*
 * Drives DrawMakerActivity with native graphics, so MyCanvas pixels can be read back. Strokes are
 * dispatched as touch events, and each test reads pixels of canvas.getBitmap() or of the saved
 * file. The tests expect the pen to open in the orange pen colour over a transparent background.
 */
package red.maw.qq.module

import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.Toolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import red.maw.qq.R
import red.maw.qq.consts.userDBHelper
import red.maw.qq.db.STICKER_CREATOR_TYPE_DRAW
import red.maw.qq.launch
import red.maw.qq.pressLatestDialogButton
import red.maw.qq.stroke
import zone.luo.draw.views.MyCanvas

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DrawMakerTest {
    /**
     * The colour the pen is expected to draw with when the activity opens; every drawn pixel is
     * compared to it.
     */
    private val pen = Color.parseColor("#F57C00")
    /**
     * Field initialisers run once per test instance, so each test gets a freshly launched
     * activity, opened with request code 504.
     */
    private val activity = launch(DrawMakerActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), DrawMakerActivity::class.java).putExtra("requestCode", 504)).get()
    private val canvas = activity.findViewById<MyCanvas>(R.id.myCanvas)

    /**
     * Renders the whole canvas anew on each call, so the pixel reflects every stroke, undo and
     * clear made so far.
     */
    private fun pixel(x: Int, y: Int) = canvas.getBitmap()!!.getPixel(x, y)

    @Test
    fun twoStrokesLessTheUndoneOneAreSavedRecordedAndShown() {
        // Horizontal strokes at y=40 and y=120; x=100 lies in the middle of each.
        canvas.stroke(20f, 40f, 200f, 40f)
        canvas.stroke(20f, 120f, 200f, 120f)
        canvas.undo()
        // Saving starts the next screen for result, with code 498 and the saved file path under
        // "Url".
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.actionSave, 0)

        val result = shadowOf(activity).nextStartedActivityForResult
        assertEquals(498, result.requestCode)
        val path = result.intent.getStringExtra("Url")!!
        val saved = BitmapFactory.decodeFile(path)
        assertEquals(pen, saved.getPixel(100, 40))
        // The undone second stroke is not in the file, and transparent shows that no background
        // was filled in.
        assertEquals(Color.TRANSPARENT, saved.getPixel(100, 120))
        assertTrue(userDBHelper.getMyMakerWorkByType(STICKER_CREATOR_TYPE_DRAW).any { it.path == path })
    }

    @Test
    fun redoPutsBackTheUndoneStroke() {
        canvas.stroke(20f, 40f, 200f, 40f)
        canvas.undo()
        assertFalse(canvas.hasPath())
        canvas.redo()
        assertTrue(canvas.hasPath())
        assertEquals(pen, pixel(100, 40))
    }

    @Test
    fun theEraserClearsWhatIsDrawn() {
        canvas.stroke(20f, 40f, 200f, 40f)
        activity.findViewById<View>(R.id.eraser).performClick()
        // The same line drawn with the eraser clears the first stroke inside the canvas layer,
        // leaving the transparent background.
        canvas.stroke(20f, 40f, 200f, 40f)
        assertEquals(Color.TRANSPARENT, pixel(100, 40))
        // A second tap turns the eraser off; a pen-coloured pixel on the new stroke at y=80 proves
        // it.
        activity.findViewById<View>(R.id.eraser).performClick()
        canvas.stroke(20f, 80f, 200f, 80f)
        assertEquals(pen, pixel(100, 80))
    }

    @Test
    fun clearAsksThenEmptiesTheCanvas() {
        canvas.stroke(20f, 40f, 200f, 40f)
        activity.findViewById<View>(R.id.clearIv).performClick()
        // The tap only opens a confirmation; the strokes stay until the positive button is
        // pressed.
        assertTrue(canvas.hasPath())
        pressLatestDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertFalse(canvas.hasPath())
        assertEquals(Color.TRANSPARENT, pixel(100, 40))
    }
}
