/*
 * Tests the text maker and the kaomoji picker it opens. Each test launches the maker with
 * requestCode 503, and save triggers its toolbar save action. A picked kaomoji goes back to the
 * maker through receiveResult, using the picker's own result code and intent, and is inserted into
 * the text. shown reads the kaomoji texts of the picker's list.
 */
package red.maw.qq.module

import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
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
import red.maw.qq.db.STICKER_CREATOR_TYPE_TEXT
import red.maw.qq.launch
import red.maw.qq.waitFor

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TextMakerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val maker = launch(TextMakerActivity::class.java,
        Intent(app, TextMakerActivity::class.java).putExtra("requestCode", 503)).get()

    private fun save() = maker.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.actionSave, 0)

    /**
     * Every item needs a bound view holder, so this only works while the whole list is laid out at
     * once.
     */
    private fun KaomojiActivity.shown(): List<String> {
        val list = findViewById<RecyclerView>(R.id.komojiRecyclerView)
        waitFor { list.findViewHolderForAdapterPosition(0) != null }
        return (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.kaomojiTv).text.toString()
        }
    }

    @Test
    fun textWithAPickedKaomojiIsSavedRecordedAndShown() {
        // The cursor at 2, after both characters, puts the kaomoji at the end of the text.
        maker.findViewById<EditText>(R.id.textEt).apply { setText("你好"); setSelection(2) }
        maker.findViewById<View>(R.id.kaomojiBtn).performClick()
        val pick = shadowOf(maker).nextStartedActivityForResult
        assertEquals(494, pick.requestCode)
        val kaomoji = launch(KaomojiActivity::class.java, pick.intent).get()
        val first = kaomoji.shown().first()
        kaomoji.findViewById<RecyclerView>(R.id.komojiRecyclerView).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { kaomoji.isFinishing }
        // The picker's result is handed to the maker by hand, using the code and intent the picker
        // set before finishing.
        shadowOf(maker).receiveResult(pick.intent, shadowOf(kaomoji).resultCode, shadowOf(kaomoji).resultIntent)
        assertEquals("你好$first", maker.findViewById<EditText>(R.id.textEt).text.toString())

        save()
        val result = shadowOf(maker).nextStartedActivityForResult
        assertEquals(497, result.requestCode)
        val path = result.intent.getStringExtra("Url")!!
        val png = BitmapFactory.decodeFile(path)
        // Samples every fourth pixel in each direction, which is 625 samples for a 100×100 image.
        // More than one colour means the text was drawn on the background.
        val colours = (0 until png.width step 4).flatMap { x -> (0 until png.height step 4).map { y -> png.getPixel(x, y) } }.toSet()
        assertTrue(colours.size > 1)
        assertTrue(userDBHelper.getMyMakerWorkByType(STICKER_CREATOR_TYPE_TEXT).any { it.path == path })
    }

    @Test
    fun anEmptyTextIsNotSaved() {
        val works = userDBHelper.getMyMakerWorkByType(STICKER_CREATOR_TYPE_TEXT).size
        save()
        // An empty text shows 请输入文字, starts no screen and records no work.
        assertEquals("请输入文字", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(maker).nextStartedActivity)
        assertEquals(works, userDBHelper.getMyMakerWorkByType(STICKER_CREATOR_TYPE_TEXT).size)
    }

    @Test
    fun kaomojiOpensOnTheFirstCategoryAndListsThePickedOne() {
        val kaomoji = launch(KaomojiActivity::class.java).get()
        // Without an intent the picker opens on the first category. Choosing menu_sub_cat_3 lists
        // the third array and sets the title to 生气.
        assertEquals(app.resources.getStringArray(R.array.string_array_smileys_1).toList(), kaomoji.shown())
        kaomoji.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.menu_sub_cat_3, 0)
        assertEquals(app.resources.getStringArray(R.array.string_array_smileys_3).toList(), kaomoji.shown())
        assertEquals("生气", kaomoji.findViewById<Toolbar>(R.id.toolbar).title)
    }
}
