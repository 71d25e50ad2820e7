/*
 * Checks the my-works screens: each tab of the works activity lists only its own type, a wallpaper
 * is deleted by long press, works are deleted or uncollected from the edit screen, and the about
 * screen shows the version. Before each test the Sticker and Collection tables are emptied, so
 * every count starts at zero. seed inserts numbered works of one type. select taps the selection
 * icon of the given rows in the edit screen's list.
 */
package red.maw.qq.module

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import red.maw.qq.R
import red.maw.qq.app.ListFragment
import red.maw.qq.consts.global
import red.maw.qq.consts.userDBHelper
import red.maw.qq.db.STICKER_COLLECTION_TYPE_EMOJIMIX
import red.maw.qq.db.STICKER_CREATOR_TYPE_DRAW
import red.maw.qq.db.STICKER_CREATOR_TYPE_EMOJI
import red.maw.qq.db.STICKER_CREATOR_TYPE_STICKER
import red.maw.qq.db.STICKER_CREATOR_TYPE_TEXT
import red.maw.qq.db.WALLPAPER_CREATOR_TYPE
import red.maw.qq.db.beans.MyMakerWorkBean
import red.maw.qq.fragment.MyWorkFragment
import red.maw.qq.helper.EmojiDb
import red.maw.qq.launch
import red.maw.qq.pressLatestDialogButton
import red.maw.qq.waitFor

@RunWith(RobolectricTestRunner::class)
class MyWorksTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun emptyTables() {
        // A null where-clause deletes every row, and use closes the database handle afterwards.
        userDBHelper.writableDatabase.use {
            it.delete("Sticker", null, null)
            it.delete("Collection", null, null)
        }
    }

    /**
     * Returns the inserted paths in order; for example, seed("x", 2) gives /x1.png and /x2.png.
     * The 2 ms sleep keeps each insert apart in time, and the edit test below shows the later
     * works listing first.
     */
    private fun seed(type: String, count: Int) = (1..count).map { n ->
        Thread.sleep(2)
        "/$type$n.png".also { userDBHelper.addMyMakerWork(MyMakerWorkBean(it, type)) }
    }

    private fun openEdit(type: String) = launch(MyWorksEditActivity::class.java,
        Intent(app, MyWorksEditActivity::class.java).putExtra("type", type)).get()

    private fun MyWorksEditActivity.select(vararg positions: Int) {
        val list = findViewById<RecyclerView>(R.id.myStickerListRv)
        positions.forEach {
            // Rows not yet laid out have no view holder, so each position is waited for before its
            // tap.
            waitFor { list.findViewHolderForAdapterPosition(it) != null }
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.selectIv).performClick()
        }
    }

    @Test
    fun eachTabListsItsOwnWorksAndAWallpaperCanBeDeleted() {
        userDBHelper.collectEmojiMix(EmojiDb("u1f602", "u1f600", "20201001/u1f602/u1f602_u1f600.png"), true)
        seed(WALLPAPER_CREATOR_TYPE, 2)
        seed(STICKER_CREATOR_TYPE_EMOJI, 3)
        seed(STICKER_CREATOR_TYPE_STICKER, 4)
        seed(STICKER_CREATOR_TYPE_DRAW, 5)
        seed(STICKER_CREATOR_TYPE_TEXT, 6)
        val works = launch(MyWorkActivity::class.java).get()
        val tabs = works.supportFragmentManager.fragments.filterIsInstance<MyWorkFragment>().single()
        val lists = tabs.childFragmentManager.fragments.filterIsInstance<ListFragment<*>>()
        // There are six tab lists, in order: one collected mix, then 2 wallpapers, then 3, 4, 5
        // and 6 works of the emoji, sticker, draw and text types. Each count therefore shows that
        // a tab holds only its own type.
        assertEquals(listOf(1, 2, 3, 4, 5, 6), lists.map { it.getAdapter()!!.itemCount })

        val wallpapers = lists[1].requireView().findViewById<RecyclerView>(R.id.rv)
        waitFor { wallpapers.findViewHolderForAdapterPosition(0) != null }
        // A long press opens a confirm dialog, and its tv_confirm removes the wallpaper from both
        // the list and the database.
        wallpapers.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.wallpaperIv).performLongClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).findViewById<View>(R.id.tv_confirm)!!.performClick()
        assertEquals(1, lists[1].getAdapter()!!.itemCount)
        assertEquals(1, userDBHelper.getMyMakerWorkByType(WALLPAPER_CREATOR_TYPE).size)
    }

    @Test
    fun deletingTwoWorksInTheEditScreenMarksThemDeleted() {
        seed(STICKER_CREATOR_TYPE_DRAW, 3)
        val edit = openEdit(STICKER_CREATOR_TYPE_DRAW)
        edit.select(0, 1)
        edit.findViewById<View>(R.id.deleteView).performClick()
        // In this dialog the negative button is the one that deletes, as the assertions below
        // show.
        pressLatestDialogButton(DialogInterface.BUTTON_NEGATIVE)

        assertEquals(1, edit.findViewById<RecyclerView>(R.id.myStickerListRv).adapter!!.itemCount)
        // Newest works list first, so positions 0 and 1 were works 3 and 2 and only work 1 is
        // left.
        assertEquals(listOf("/${STICKER_CREATOR_TYPE_DRAW}1.png"), userDBHelper.getMyMakerWorkByType(STICKER_CREATOR_TYPE_DRAW).map { it.path })
        // Deleted works stay in the Sticker table with status 2 rather than being removed.
        userDBHelper.readableDatabase.use { db ->
            db.rawQuery("select count(*) from Sticker where status=?", arrayOf("2")).use { it.moveToFirst(); assertEquals(2, it.getInt(0)) }
        }
    }

    @Test
    fun aCollectedMixIsUnCollectedFromTheEditScreen() {
        val mix = EmojiDb("u1f602", "u1f600", "20201001/u1f602/u1f602_u1f600.png")
        userDBHelper.collectEmojiMix(mix, true)
        val edit = openEdit(STICKER_COLLECTION_TYPE_EMOJIMIX)
        edit.select(0)
        edit.findViewById<View>(R.id.uncollectView).performClick()
        // The negative button confirms the uncollect here as well.
        pressLatestDialogButton(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(userDBHelper.hasEmojiMixCollected(mix.url))
    }

    @Test
    fun aboutShowsTheVersion() {
        val about = launch(MyWorkActivity::class.java).get().let {
            it.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.aboutAction, 0)
            // The about menu item only starts AboutActivity, so the started intent is launched by
            // hand to get the screen.
            launch(AboutActivity::class.java, org.robolectric.Shadows.shadowOf(it).nextStartedActivity).get()
        }
        assertEquals("QQ表情 v${global.versionName}", about.findViewById<TextView>(R.id.versionTv).text.toString())
    }
}
