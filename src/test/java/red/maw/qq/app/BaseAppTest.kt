/*
 * Exercises what BaseApp and its helpers keep on the device. It covers the emoji mix database
 * copied on start and kept on a later start, SPUtil's one-time flags and game levels, and parsing
 * a bundled asset list. The helpers and the preferences are used straight on the test application.
 */
package red.maw.qq.app

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import red.maw.qq.bean.EmojiAllItem
import red.maw.qq.consts.EMOJI_MIX_DB_NAME
import red.maw.qq.db.EmojiMixDBHelper
import red.maw.qq.ext.parseListFromAsset
import red.maw.qq.helper.EmojiDb
import red.maw.qq.launch
import red.maw.qq.manager.SPUtil
import red.maw.qq.module.AboutActivity
import red.maw.qq.waitFor

@RunWith(RobolectricTestRunner::class)
class BaseAppTest {
    private val app = RuntimeEnvironment.getApplication() as BaseApp

    @Test
    fun firstStartCopiesTheBundledMixDatabaseAndALaterStartKeepsIt() {
        // A bundled pair is already present before anything is written, so the database copy has
        // happened by the time the test runs.
        assertNotNull(EmojiMixDBHelper(app).getEmojiMix("u1f602", "u1f600"))

        EmojiMixDBHelper(app).addEmojiMix(EmojiDb("u9", "u8", "kept.png"))
        // The row added just before survives this second onCreate only if the existing database
        // file is not copied over again.
        app.onCreate()
        assertEquals("kept.png", EmojiMixDBHelper(app).getEmojiMix("u9", "u8")?.url)
        assertTrue(app.getDatabasePath(EMOJI_MIX_DB_NAME).exists())
    }

    @Test
    fun agreementAndPermissionFlagsAreStored() {
        // Both flags read true on fresh preferences and turn false once set.
        assertTrue(SPUtil.showHomeAgreementDialog())
        SPUtil.setHomeAgreementDialog()
        assertFalse(SPUtil.showHomeAgreementDialog())

        assertTrue(SPUtil.showPermissionDialog())
        SPUtil.setShowPermissionDialog()
        assertFalse(SPUtil.showPermissionDialog())
    }

    @Test
    fun clearingTheGameSetsEveryLevelBackToOne() {
        SPUtil.setLevelIdiom(3)
        SPUtil.setCaiLevelIdiom(3)
        // The sub-level is stored per key, here 1; clearGameInfo must reset it along with both
        // levels.
        SPUtil.setCaiSubLevelIdiom(1, 3)
        SPUtil.clearGameInfo()
        assertEquals(listOf(1, 1, 1), listOf(SPUtil.getLevelIdiom(), SPUtil.getCaiLevelIdiom(), SPUtil.getCaiSubLevelIdiom(1)))
    }

    @Test
    fun anAssetListIsParsedIntoItsElementType() {
        var parsed: ArrayList<EmojiAllItem>? = null
        // The list is handed back through the callback, so the test runs the main looper until it
        // arrives; AboutActivity serves only as the host.
        launch(AboutActivity::class.java).get().parseListFromAsset("emoji/😂Smileys&Emotion.json", ArrayList<EmojiAllItem>()) { parsed = it }
        waitFor { parsed != null }
        assertEquals("face-smiling", parsed!!.first().name)
    }
}
