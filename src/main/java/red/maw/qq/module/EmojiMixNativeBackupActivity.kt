/*
 * Lets the user pick two emoji from two vertically swiping pagers and shows the image that
 * combines them. The emoji name list comes from the shared weakHashMap cache or, failing that, is
 * parsed from an asset; initAdapter then gives both pagers adapters over that same list and jumps
 * each to a random page. Every page selection reads the current item of both pagers and calls
 * mixEmoji. mixEmoji looks the ordered pair up in the database and either loads the result with
 * Glide or shows a fallback image. currentMixUrl carries the latest result to the share button,
 * and size bounds the random jumps of the dice and random buttons.
 */
package red.maw.qq.module

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import kotlin.math.abs
import net.lucode.hackware.magicindicator.buildins.UIUtil
import red.maw.qq.R
import red.maw.qq.adapter.EmojiMixAdapter
import red.maw.qq.app.BaseActivity
import red.maw.qq.cache.EMOJI_MIX_JSON_NAME
import red.maw.qq.cache.weakHashMap
import red.maw.qq.consts.emojiMixDBHelper
import red.maw.qq.consts.global
import red.maw.qq.ext.assetName2DbName
import red.maw.qq.ext.getRandom
import red.maw.qq.ext.networkIsAvailable
import red.maw.qq.ext.parseStringListFromAsset
import red.maw.qq.ext.resetLayout
import red.maw.qq.ext.saveAndShare
import red.maw.qq.ext.showEmojiMixAnim
import red.maw.qq.ext.toRealMixUrl

class EmojiMixNativeBackupActivity : BaseActivity() {

    /**
     * Set from adapterData.size in initAdapter and passed to getRandom as its bound; it stays 0
     * until the data has loaded.
     */
    private var size = 0

    companion object {
        /**
         * Starts the screen with request code 255, so the caller's onActivityResult sees that code
         * when it returns.
         */
        fun toEmojiMixNativeBackupActivity(context: Activity) {
            context.startActivityForResult(
                Intent(
                    context,
                    EmojiMixNativeBackupActivity::class.java
                ), 255
            )
        }
    }

    /**
     * Backs both pagers' adapters and is indexed by their currentItem in the page callbacks;
     * loadData fills it.
     */
    val adapterData = ArrayList<String>()

    /**
     * Empty until the first mix; then it holds either the resolved image URL or the marker string
     * "R.mipmap.ic_heartbreak" when the pair has no combination.
     */
    private var currentMixUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_emoji_mix_native_backup)

        findViewById<View>(R.id.view_temp_status_bar)?.resetLayout(null, global.statusBarHeight)

        supportActionBar?.hide()

        findViewById<Toolbar>(R.id.toolbar)?.setNavigationOnClickListener {
            finish()
        }

        findViewById<ViewPager2>(R.id.emojisSliderL)?.apply {
            orientation = ViewPager2.ORIENTATION_VERTICAL
            offscreenPageLimit = 1
            viewpagerTransformation(this)
            // 注册回调
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // The position argument is not used; the pair is rebuilt from both pagers'
                // currentItem, with 0 used if the other pager is not found. Random jumps from
                // initAdapter and the dice buttons also land here.
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    mixEmoji(
                        adapterData[this@apply.currentItem],
                        adapterData[this@EmojiMixNativeBackupActivity.findViewById<ViewPager2>(R.id.emojisSliderR)?.currentItem
                            ?: 0]
                    )
                }
            })
        }

        findViewById<ViewPager2>(R.id.emojisSliderR).apply {
            orientation = ViewPager2.ORIENTATION_VERTICAL
            offscreenPageLimit = 1
            viewpagerTransformation(this)
            // 注册回调
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    mixEmoji(
                        adapterData[this@apply.currentItem],
                        adapterData[this@EmojiMixNativeBackupActivity.findViewById<ViewPager2>(R.id.emojisSliderL)?.currentItem ?: 0]
                    )
                }
            })
        }

        // The dice stay off until initAdapter enables them, because size is still 0 before then.
        findViewById<ImageButton>(R.id.leftDiceIb)?.isEnabled = false
        findViewById<ImageButton>(R.id.rightDiceIb)?.isEnabled = false

        findViewById<ImageButton>(R.id.leftDiceIb)?.apply {
            setOnClickListener {
                this@EmojiMixNativeBackupActivity.findViewById<ViewPager2>(R.id.emojisSliderL).setCurrentItem(getRandom(size), true)
            }
        }


        findViewById<ImageButton>(R.id.rightDiceIb)?.apply {
            setOnClickListener {
                this@EmojiMixNativeBackupActivity.findViewById<ViewPager2>(R.id.emojisSliderR).setCurrentItem(getRandom(size), true)
            }
        }

        findViewById<LinearLayout>(R.id.randomBtn)?.apply {
            setOnClickListener {
                this@EmojiMixNativeBackupActivity.findViewById<ViewPager2>(R.id.emojisSliderL).setCurrentItem(getRandom(size), true)
                this@EmojiMixNativeBackupActivity.findViewById<ViewPager2>(R.id.emojisSliderR).setCurrentItem(getRandom(size), true)
            }
        }

        findViewById<LinearLayout>(R.id.shareBtn)?.apply {
            setOnClickListener {
                // Sharing is skipped when nothing has been mixed yet or the last pair fell back to
                // the heartbreak image.
                if (currentMixUrl.isNotEmpty() && currentMixUrl != "R.mipmap.ic_heartbreak") {
                    this@EmojiMixNativeBackupActivity.saveAndShare(currentMixUrl)
                }
            }
        }

        loadData()
    }

    private fun loadData() {
        // A cached, non-empty list is reused directly; otherwise the asset is parsed and the
        // result is stored back under the same key.
        val cache = (weakHashMap[EMOJI_MIX_JSON_NAME] as? ArrayList<String>)
        if (cache != null && cache.isNotEmpty()) {
            this.adapterData.addAll(cache)
            initAdapter()
        } else {
            val parseList: ArrayList<String> = arrayListOf()
            this.parseStringListFromAsset(EMOJI_MIX_JSON_NAME) { list ->
                parseList.clear()
                parseList.addAll(list)
                // Filling the cache, the list and the adapters is posted to the UI thread, since
                // initAdapter touches views.
                runOnUiThread {
                    weakHashMap.put(EMOJI_MIX_JSON_NAME, parseList)
                    this.adapterData.addAll(parseList)
                    initAdapter()
                }
            }
        }
    }

    /**
     * Each pager gets its own adapter instance over the same list, so the two can scroll
     * independently.
     */
    fun initAdapter() {
        size = adapterData.size
        findViewById<ImageButton>(R.id.leftDiceIb)?.isEnabled = true
        findViewById<ImageButton>(R.id.rightDiceIb)?.isEnabled = true
        findViewById<ViewPager2>(R.id.emojisSliderL)?.adapter = EmojiMixAdapter(adapterData, this)
        findViewById<ViewPager2>(R.id.emojisSliderR)?.adapter = EmojiMixAdapter(adapterData, this)
        findViewById<ViewPager2>(R.id.emojisSliderL)?.setCurrentItem(getRandom(size), true)
        findViewById<ViewPager2>(R.id.emojisSliderR)?.setCurrentItem(getRandom(size), true)
    }

    /**
     * Clearing clipToPadding and adding 60dp top and bottom padding lets the neighbouring pages
     * show above and below the current one.
     */
    private fun viewpagerTransformation(viewpager: ViewPager2) {

        (viewpager.getChildAt(0) as? RecyclerView)?.apply {
            clipToPadding = false
            UIUtil.dip2px(this@EmojiMixNativeBackupActivity, 60.0).let {
                setPadding(0, it, 0, it)
            }
        }

        // 设置滑动缩放动画
        val compositePageTransformer =
            CompositePageTransformer() // 从 androidx.viewpager2.widget 里导包
        compositePageTransformer.addTransformer { page, position ->
            // 将 page 的缩放比例固定到 0.85 - 1 之间
            page.scaleY = 0.85f + (1 - abs(position)) * 0.15f
            // The scale is 0.85 + (1 - |position|) * 0.15. For example, position 0 gives 1.0, ±0.5
            // gives 0.925 and ±1 gives 0.85.
            page.scaleX = 0.85f + (1 - abs(position)) * 0.15f
        }

        viewpager.setPageTransformer(compositePageTransformer)
    }

    /**
     * Returns without changing the image or currentMixUrl when there is no network.
     */
    private fun mixEmoji(emoji1: String, emoji2: String) {
        if (!networkIsAvailable()) return;

        // Puts the larger string first, so both picking orders query the same row. For example,
        // ("a","b") and ("b","a") both become ["b","a"].
        val mixNames = arrayOf(
            if (emoji1 >= emoji2) emoji1 else emoji2,
            if (emoji1 >= emoji2) emoji2 else emoji1
        )

        val item = emojiMixDBHelper.getEmojiMix(mixNames[0].assetName2DbName(), mixNames[1].assetName2DbName())

        if (item != null) {
            currentMixUrl = item.url.toRealMixUrl()
            showMixEmoji(item.url.toRealMixUrl())
        } else {
            // With no database row, this marker replaces the URL, so the share button does
            // nothing.
            currentMixUrl = "R.mipmap.ic_heartbreak"
            findViewById<AppCompatImageView>(R.id.mixedEmoji)?.apply {
                setImageResource(R.mipmap.ic_heartbreak)
            }
        }
    }

    /**
     * Animates the view's scale on both axes to 1.0 with a duration argument of 300, then loads
     * the URL into the same view.
     */
    private fun showMixEmoji(url: String) {
        findViewById<AppCompatImageView>(R.id.mixedEmoji)?.apply {
            showEmojiMixAnim("scaleY", 1.0f, 300)
            showEmojiMixAnim("scaleX", 1.0f, 300)
            Glide.with(this@EmojiMixNativeBackupActivity).load(url).into(this)
        }
    }

}
