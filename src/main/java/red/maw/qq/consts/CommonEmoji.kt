/*
 * Loads emoji part names, grouped by facial feature, from a bundled JSON asset into one
 * process-wide object. Callers obtain the object through get() and call init with a Context. Init
 * reads the asset into a string, parses it with Gson into EmojiName, and swaps each of the fifteen
 * feature lists for the parsed one. Until init succeeds, every list stays empty. An empty asset
 * leaves the lists as they were.
 */
package red.maw.qq.consts

import android.content.Context
import android.content.res.AssetManager
import android.text.TextUtils
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.Serializable
import red.maw.qq.app.AppThreadFactory

class CommonEmoji private constructor() {
    private val EMOJI_BASE_FILE = "emojibase.json"

    var shapeList = mutableListOf<String>()
    var eyebrowList = mutableListOf<String>()
    var eyeList = mutableListOf<String>()
    var bigeyeList = mutableListOf<String>()
    var noseList = mutableListOf<String>()
    var stacheList = mutableListOf<String>()
    var happymouthList = mutableListOf<String>()
    var sadmouthList = mutableListOf<String>()
    var beardList = mutableListOf<String>()
    var hairList = mutableListOf<String>()
    var hatList = mutableListOf<String>()
    var glassList = mutableListOf<String>()
    var handList = mutableListOf<String>()
    var miscList = mutableListOf<String>()
    var maskList = mutableListOf<String>()


    companion object {
        // The getter creates the object on first read, so every later read returns that same
        // object.
        private var instance: CommonEmoji? = null
            get() {
                if (field == null) {
                    field = CommonEmoji()
                }
                return field
            }

        // The !! cannot fail, because the instance getter never returns null.
        fun get(): CommonEmoji {
            return instance!!
        }
    }

    /**
     * Each call re-reads and re-parses the asset and replaces the list references, so a caller
     * that kept an earlier list still sees the old contents.
     */
    fun init(context: Context) {
        // Parsing runs on the caller's thread (run, not start), so the lists are filled before any
        // screen reads them.
        AppThreadFactory.createThread(
            Runnable {
                val result = getAssetFile(context, EMOJI_BASE_FILE)
                // A missing or empty asset yields an empty string here, so the method returns
                // early and keeps the previous lists.
                if (TextUtils.isEmpty(result)) {
                    return@Runnable
                }

                // Gson fills each EmojiName property from the JSON key of the same name, such as
                // shape or bigeye.
                val emojiName = Gson().fromJson(result, EmojiName::class.java)

                shapeList = emojiName.shape
                eyebrowList = emojiName.eyebrow
                eyeList = emojiName.eye
                bigeyeList = emojiName.bigeye
                noseList = emojiName.nose
                stacheList = emojiName.stache
                hairList = emojiName.hair
                handList = emojiName.hand
                hatList = emojiName.hat
                happymouthList = emojiName.happymouth
                sadmouthList = emojiName.sadmouth
                beardList = emojiName.beard
                glassList = emojiName.glass
                miscList = emojiName.misc
                maskList = emojiName.mask

            },
            "CommonEmoji-init-${AppThreadFactory.getThreadId()}"
        ).run()

    }

    /**
     * Reads the named asset as UTF-8 and joins its lines; forEachLine drops the line breaks, which
     * the JSON parse does not need.
     */
    private fun getAssetFile(context: Context, fileName: String): String {

        val assetManager: AssetManager = context.getAssets()

        val stringBuffer = StringBuffer()
        try {
            BufferedReader(
                InputStreamReader(
                    assetManager.open(fileName),
                    "UTF-8"
                )
            ).use { reader ->
                reader.forEachLine {
                    stringBuffer.append(it)
                }
                // Returning from inside use still closes the reader before the method exits.
                return stringBuffer.toString()
            }
        } catch (e: IOException) {
            // whatever was read before the failure is still returned
            return stringBuffer.toString()
        }

    }


    /**
     * Parse target mirroring the fifteen feature lists; because it is declared inner, each
     * instance is tied to a CommonEmoji.
     */
    inner class EmojiName(

        val shape: MutableList<String> = mutableListOf(),
        val eyebrow: MutableList<String> = mutableListOf(),
        val eye: MutableList<String> = mutableListOf(),
        val bigeye: MutableList<String> = mutableListOf(),
        val nose: MutableList<String> = mutableListOf(),
        val stache: MutableList<String> = mutableListOf(),
        val happymouth: MutableList<String> = mutableListOf(),
        val sadmouth: MutableList<String> = mutableListOf(),
        val beard: MutableList<String> = mutableListOf(),
        val hair: MutableList<String> = mutableListOf(),
        val hat: MutableList<String> = mutableListOf(),
        val glass: MutableList<String> = mutableListOf(),
        val hand: MutableList<String> = mutableListOf(),
        val misc: MutableList<String> = mutableListOf(),
        val mask: MutableList<String> = mutableListOf()
    ) : Serializable

}
