/*
 * Tests EmojiAllActivity and its category pages, each shown in a ViewPager as a RecyclerView of
 * group header rows followed by their emoji rows. It also checks that tapping an emoji copies it,
 * that a page whose asset file is missing stays empty, and that search opens EmojiSearchActivity
 * on its web page. Pages and lists are found by walking the window's view tree rather than by id.
 */
package red.maw.qq.module

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView
import red.maw.qq.R
import red.maw.qq.descendants
import red.maw.qq.fragment.EmojiAllChildFragment
import red.maw.qq.launch
import red.maw.qq.views.DQWebView
import red.maw.qq.waitFor

@RunWith(RobolectricTestRunner::class)
class EmojiAllTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The first ViewPager found in the window's views, depth first.
     */
    private fun EmojiAllActivity.pager() = window.decorView.descendants(ViewPager::class.java).first()

    /** The list of the page on screen. */
    private fun EmojiAllActivity.list(): RecyclerView? = pager().let { pager ->
        (0 until pager.childCount).map { pager.getChildAt(it) }.firstOrNull { it.left == pager.scrollX }
            ?.descendants(RecyclerView::class.java)?.firstOrNull()
    }

    /** The texts the category page at index shows, once loaded. */
    private fun EmojiAllActivity.page(index: Int): List<String> {
        // Without smooth scroll the pager jumps at once, so the on-screen check in list() finds
        // the new page right away.
        pager().setCurrentItem(index, false)
        // Pages fill their lists later, so the loop runs until the first row is bound.
        waitFor { list()?.findViewHolderForAdapterPosition(0) != null }
        val list = list()!!
        // Every visible row is read as a TextView, headers and emojis alike.
        return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun categoriesShowTheirGroupsAndATapCopiesTheEmoji() {
        val browser = launch(EmojiAllActivity::class.java)
        // A header reads emoji, group name and member count, and the group's emojis follow it;
        // face-smiling has 4, so the next header is sixth.
        assertEquals(listOf("😀 face-smiling (4)", "😀", "😃", "😄", "😁", "😍 face-affection (4)"), browser.get().page(0).take(6))
        assertEquals("🐵 animal-mammal (4)", browser.get().page(3).first())

        // Position 1 is the first emoji after the header of page 3, the one page(3) left on
        // screen.
        browser.get().list()!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("🐵", clip.getItemAt(0).text.toString())
    }

    @Test
    fun aMissingCategoryFileLeavesThePageEmpty() {
        // A bare FragmentActivity hosts the page, with the fragment put straight into the content
        // view.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = EmojiAllChildFragment.newInstance("missing.json")
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // The main looper is run, 200 ms pass in real time for background loading, and the looper
        // runs again so that posted results land.
        waitFor { true }
        Thread.sleep(200)
        waitFor { true }
        // The missing file must leave an adapter with zero items.
        assertEquals(0, page.requireView().descendants(RecyclerView::class.java).first().adapter!!.itemCount)
    }

    @Test
    fun searchOpensItsPage() {
        val browser = launch(EmojiAllActivity::class.java).get()
        browser.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.searchAction, 0)
        // Robolectric records a started activity without launching it, so the captured intent is
        // launched by hand.
        val search = launch(EmojiSearchActivity::class.java, shadowOf(browser).nextStartedActivity).get()
        val web = search.findViewById<DQWebView>(R.id.emojiMixWebView)
        // ShadowWebView records the last URL asked for instead of loading it.
        assertEquals("https://emojipedia.org", (shadowOf(web) as ShadowWebView).lastLoadedUrl)
    }
}
