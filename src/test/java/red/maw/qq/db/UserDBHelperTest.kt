/*
 * Tests UserDBHelper on the test application. Maker works are listed by type, newest first, and
 * removed from those lists by delete by path. Collecting the same emoji mix twice keeps one row,
 * and un-collecting removes it.
 */
package red.maw.qq.db

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import red.maw.qq.db.beans.MyMakerWorkBean
import red.maw.qq.helper.EmojiDb

@RunWith(RobolectricTestRunner::class)
class UserDBHelperTest {
    private val helper = UserDBHelper(RuntimeEnvironment.getApplication())

    @Test
    fun worksAreListedByTypeNewestFirstAndLogicalDeleteHidesThem() {
        helper.addMyMakerWork(MyMakerWorkBean("/a.png", STICKER_CREATOR_TYPE_EMOJI))
        // The pauses keep the additions apart in time, so the newest-first order the assertion
        // expects is settled.
        Thread.sleep(2)
        helper.addMyMakerWork(MyMakerWorkBean("/b.png", STICKER_CREATOR_TYPE_EMOJI))
        Thread.sleep(2)
        helper.addMyMakerWork(MyMakerWorkBean("/c.png", STICKER_CREATOR_TYPE_DRAW))
        assertEquals(listOf("/b.png", "/a.png"), helper.getMyMakerWorkByType(STICKER_CREATOR_TYPE_EMOJI).map { it.path })

        // Only "/b.png" is hidden; "/a.png" of the same type and "/c.png" of the other type remain
        // listed.
        helper.deleteMyWorkByPath(arrayListOf("/b.png"))
        assertEquals(listOf("/a.png"), helper.getMyMakerWorkByType(STICKER_CREATOR_TYPE_EMOJI).map { it.path })
        assertEquals(listOf("/c.png"), helper.getMyMakerWorkByType(STICKER_CREATOR_TYPE_DRAW).map { it.path })
    }

    @Test
    fun collectingTwiceKeepsOneRowAndUnCollectRemovesIt() {
        val mix = EmojiDb("u1f601", "u1f600", "a/b.png")
        helper.collectEmojiMix(mix, true)
        // The same mix collected again must not add a second row.
        helper.collectEmojiMix(mix, true)
        assertEquals(listOf("a/b.png"), helper.getCollectEmojiMixList().map { it.url })

        // Passing false un-collects; the test checks both the lookup by url and the list size.
        helper.collectEmojiMix(mix, false)
        assertEquals(false, helper.hasEmojiMixCollected("a/b.png"))
        assertEquals(0, helper.getCollectEmojiMixList().size)
    }
}
