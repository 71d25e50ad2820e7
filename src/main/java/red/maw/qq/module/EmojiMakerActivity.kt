/*
 * Builds an emoji face by layering picture parts from the app's assets over a chosen face shape.
 * Checking a category radio button fills the five-column grid with that category's asset file
 * names. Tapping a shape item sets the face background and the drawable shown behind the other
 * items, while tapping any other item adds a tagged sticker that replaces the one of the same
 * category. Saving writes the sticker view to a file, records it as a work, raises an event, and
 * then either opens the result screen or hands the path back to the caller.
 */
package red.maw.qq.module

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioGroup

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.StickerView

import red.maw.qq.R
import red.maw.qq.adapter.ItemViewDelegate
import red.maw.qq.adapter.RecyclerAdapter
import red.maw.qq.adapter.ViewHolder
import red.maw.qq.app.AdActivity
import red.maw.qq.consts.CommonEmoji
import red.maw.qq.consts.app
import red.maw.qq.consts.global
import red.maw.qq.consts.userDBHelper
import red.maw.qq.consts.MAKER_RESULT_KEY
import red.maw.qq.consts.REQUEST_CODE_EMOJI_MAKER_TO_RESULT
import red.maw.qq.consts.REQUEST_CODE_HOME_TO_EMOJI_MAKER
import red.maw.qq.consts.REQUEST_CODE_MINE_TO_EMOJI_MAKER
import red.maw.qq.db.STICKER_CREATOR_TYPE_EMOJI
import red.maw.qq.db.beans.MyMakerWorkBean
import red.maw.qq.events.EventType
import red.maw.qq.events.notifyEvent
import red.maw.qq.ext.addImageFromRemote
import red.maw.qq.ext.resetLayout
import red.maw.qq.ext.showAlertDialog

class EmojiMakerActivity : AdActivity() {

    /**
     * Set once in onCreate from the launch request code, and read by saveSticker to choose between
     * the result screen and returning the path.
     */
    private var isFromHome = false
    private var isFromMine = false
    /**
     * Comes from the selected shape and is set in the addImageFromRemote callback, so it stays
     * null until the first shape image has loaded.
     */
    var faceDrawable: Drawable? = null

    /**
     * Every grid item, face and sticker name is a file name under this asset folder, and the path
     * is built by plain string joining, e.g. "shape1.png" becomes the full asset path.
     */
    private val emojiBasePath = "file:///android_asset/emojibase/"
    /**
     * Items whose names start with this prefix are treated as face shapes rather than stickers.
     */
    private val SHAPE = "shape"
    private val default_shape = "shape1.png"

    /**
     * Created once and reused, and every category change swaps only its data.
     */
    private var mAdapter: RecyclerAdapter<String> ?= null
    /**
     * The one list given to the adapter, which is cleared and refilled on each category change
     * rather than replaced.
     */
    private val inflateBeans: MutableList<String> = ArrayList()
    private var selectFace = ""
    private var currentListTag = ""

    companion object {
        /**
         * The request code goes into the intent as an extra as well as being passed to
         * startActivityForResult, because the started activity reads it back from the extra.
         */
        fun toEmojiMakerActivity(context: Activity, requestCode: Int) {
            val intent = Intent(context, EmojiMakerActivity::class.java)
            intent.putExtra("REQUEST_CODE", requestCode)
            context.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_emoji_maker)
        initInteractionExpressAdManager()
        findViewById<FrameLayout>(R.id.container)?.let {
            initBannerAdManager(it)
        }
        val requestCode = intent.getIntExtra("REQUEST_CODE", 0)
        // Only the home and mine request codes mark a launch from those screens; any other code,
        // including the default 0 when the extra is absent, makes saveSticker return the path to
        // the caller instead of opening the result screen.
        isFromHome = requestCode == REQUEST_CODE_HOME_TO_EMOJI_MAKER
        isFromMine = requestCode == REQUEST_CODE_MINE_TO_EMOJI_MAKER
        findViewById<View>(R.id.view_temp_status_bar)?.let {
            it.resetLayout(null, global.statusBarHeight)
        }
        supportActionBar?.hide()
        findViewById<Toolbar>(R.id.toolbar)?.apply {
            setNavigationOnClickListener {
                onBackPressed()
            }
            title = "Emoji制作"
            setOnMenuItemClickListener {
                when(it.itemId){
                    R.id.actionSave -> {
                        saveSticker()
                        true
                    }
                    R.id.actionClear -> {
                        // The confirmation dialog appears only when at least one sticker exists.
                        // With no stickers, or no sticker view, the click is still consumed and
                        // nothing happens.
                        if ((this@EmojiMakerActivity.findViewById<StickerView>(R.id.stickerView)?.stickerCount ?: 0) > 0) {
                            this@EmojiMakerActivity.showAlertDialog(
                                "提示", "您确定要清除所选的所有元素吗？", "取消", null, "确定"
                            ) {
                                this@EmojiMakerActivity.findViewById<StickerView>(R.id.stickerView)?.removeAllStickers()
                            }
                        }
                        true
                    }
                    else -> false
                }
            }
        }
        if(mAdapter == null) {
            mAdapter = RecyclerAdapter<String>(this)
        }
        mAdapter?.addItemViewDelegate(object : ItemViewDelegate<String> {
            override fun convert(holder: ViewHolder?, item: String?, position: Int) {
                val emojiItemLayout = holder?.getView<View>(R.id.emojiContainer)
                val emojiItem = holder?.getView<ImageView>(R.id.emoji_item)
                Glide.with(this@EmojiMakerActivity)
                    .load(emojiBasePath + item)
                    .into(emojiItem!!)
                // A shape tap changes the face and shows a fixed item background. Any other item
                // is added as a sticker and shows the current face behind it as a preview.
                if(item?.startsWith(SHAPE) == true) {
                    emojiItemLayout?.setOnClickListener {
                        selectFace(item)
                    }
                    emojiItem?.setBackgroundResource(R.drawable.emoji_maker_item)
                } else {
                    emojiItemLayout?.setOnClickListener {
                        addStickers(item.toString())
                    }
                    // faceDrawable is read when each row is bound, so a row shows whichever face
                    // had loaded at that moment, or no background while it is still null.
                    emojiItem?.setBackgroundDrawable(faceDrawable)
                }

            }

            override fun getItemViewLayoutId(): Int = R.layout.item_emoji

            // Returns true for every item, so this single delegate renders every row.
            override fun isForViewType(item: String?, position: Int): Boolean {
                return true
            }

        })
        findViewById<RecyclerView>(R.id.rvSticker)?.apply {
            adapter = mAdapter
            layoutManager = GridLayoutManager(this@EmojiMakerActivity, 5)
        }
        findViewById<RadioGroup>(R.id.optionsRadioGroup)
            ?.setOnCheckedChangeListener { _, checkedId ->
                val rb = findViewById<View>(checkedId)
                inflateBeans.clear()

                // The raw tag is kept so that getStickerTag can later name the category of the
                // next sticker. A tag outside "1" to "15" leaves the grid empty.
                currentListTag = rb?.tag.toString()
                when (rb?.tag) {
                    "1" -> inflateBeans.addAll(CommonEmoji.get().shapeList)
                    "2" -> inflateBeans.addAll(CommonEmoji.get().eyebrowList)
                    "3" -> inflateBeans.addAll(CommonEmoji.get().eyeList)
                    "4" -> inflateBeans.addAll(CommonEmoji.get().bigeyeList)
                    "5" -> inflateBeans.addAll(CommonEmoji.get().noseList)
                    "6" -> inflateBeans.addAll(CommonEmoji.get().stacheList)
                    "7" -> inflateBeans.addAll(CommonEmoji.get().happymouthList)
                    "8" -> inflateBeans.addAll(CommonEmoji.get().sadmouthList)
                    "9" -> inflateBeans.addAll(CommonEmoji.get().beardList)
                    "10" -> inflateBeans.addAll(CommonEmoji.get().hairList)
                    "11" -> inflateBeans.addAll(CommonEmoji.get().hatList)
                    "12" -> inflateBeans.addAll(CommonEmoji.get().glassList)
                    "13" -> inflateBeans.addAll(CommonEmoji.get().handList)
                    "14" -> inflateBeans.addAll(CommonEmoji.get().miscList)
                    "15" -> inflateBeans.addAll(CommonEmoji.get().maskList)
                }
                mAdapter?.setData(inflateBeans)
            }
        // The listener is attached before this call, so checking the button fires it and fills the
        // grid with shapes before the default face is selected.
        findViewById<RadioGroup>(R.id.optionsRadioGroup).check(R.id.shapesRadioButton)
        selectFace(default_shape)
    }

    private fun selectFace(name: String) {
        selectFace = name
        addImageFromRemote(emojiBasePath + name){
            faceDrawable = BitmapDrawable(it)
        }
        findViewById<ImageView>(R.id.bg_face)?.let {
            Glide.with(this)
                .load(emojiBasePath + name)
                .into(it)
        }
    }

    private fun addStickers(name: String) {
        addImageFromRemote(emojiBasePath + name) {
            // Stickers carry a category tag so a new part replaces the existing one of that
            // category instead of stacking.
            findViewById<StickerView>(R.id.stickerView)?.replaceSickerByTag(
                DrawableSticker(BitmapDrawable(it)).setTag(getStickerTag())
            )
        }
    }

    /**
     * Categories that share a name replace each other. Tags "3" and "4" both give "eye", so adding
     * a big eye removes a normal eye, and "7" and "8" both give "mouth". Shapes and unknown tags
     * give an empty string.
     */
    private fun getStickerTag(): String {
        return when(currentListTag) {
            "1" -> ""
            "2" -> "eyebrow"
            "3" -> "eye"
            "4" -> "eye"
            "5" -> "nose"
            "6" -> "stache"
            "7" -> "mouth"
            "8" -> "mouth"
            "9" -> "beard"
            "10" -> "hair"
            "11" -> "hat"
            "12" -> "glass"
            "13" -> "hand"
            "14" -> "misc"
            "15" -> "mask"
            else -> ""
        }
    }

    private fun saveSticker() {
        // The sticker view is written to the file first, so the recorded work and the event both
        // refer to a file that has already been saved.
        val file = app.getEmojiStickerFile()
        findViewById<StickerView>(R.id.stickerView)?.saveSticker(file)
        val path = file.absolutePath
        userDBHelper.addMyMakerWork(MyMakerWorkBean(path, STICKER_CREATOR_TYPE_EMOJI))
        notifyEvent(EventType.EVENT_EMOJI_CREATE)
        // On the result-screen path this activity stays open under the result screen. Otherwise
        // the path is returned with RESULT_OK and the activity finishes.
        if (isFromHome || isFromMine) {
            SaveStickerResultActivity.toSaveStickerResultActivity(this, path, REQUEST_CODE_EMOJI_MAKER_TO_RESULT)
        } else {
            val intent = Intent()
            intent.putExtra(MAKER_RESULT_KEY, path)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }
}
