/*
 * Shows two vertical emoji sliders and combines the emoji selected in each into one mixed image.
 * loadData fills adapterData from a shared cache or by parsing an asset list. initAdapter then
 * gives that same list to both pagers and picks their starting positions. A page change on either
 * slider reads both current items and calls mixEmoji, which looks up the pair through
 * emojiMixDBHelper, loads the result with Glide and passes it to the whenEmojiMix callback.
 * setCurrentEmoji must be called before the data is bound for its pair to become the starting
 * position; otherwise both sliders start at getRandom(size).
 */
package red.maw.qq.views

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide

import kotlin.math.abs

import net.lucode.hackware.magicindicator.buildins.UIUtil

import red.maw.qq.R
import red.maw.qq.adapter.EmojiMixAdapter
import red.maw.qq.cache.EMOJI_MIX_JSON_NAME
import red.maw.qq.cache.weakHashMap
import red.maw.qq.consts.emojiMixDBHelper
import red.maw.qq.ext.assetName2DbName
import red.maw.qq.ext.getRandom
import red.maw.qq.ext.networkIsAvailable
import red.maw.qq.ext.parseStringListFromAsset
import red.maw.qq.ext.showEmojiMixAnim
import red.maw.qq.helper.EmojiDb

class EmojiMixView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Number of entries in adapterData, set in initAdapter; it stays 0 until then, which is why
     * the dice buttons start disabled.
     */
    private var size = 0
    /**
     * The pair from the last mixEmoji lookup, or the one given to setCurrentEmoji; null when the
     * last lookup found nothing.
     */
    private var currentEmoji: EmojiDb? = null
    /**
     * Called only when mixEmoji finds a mix, not for the heartbreak fallback.
     */
    private var whenGetResult: ((EmojiDb) -> Unit)? = null
    /**
     * Both sliders' adapters share this list, so index i means the same emoji on each side.
     */
    val adapterData = arrayListOf<String>()
    /**
     * Holds the found mix's imgPath, or the text "R.mipmap.ic_heartbreak" when the pair has no
     * mix; it is left unchanged while offline.
     */
    private var currentMixUrl:String=""

    init {
        LayoutInflater.from(context).inflate(R.layout.view_emoji_mix, this)

        findViewById<ViewPager2>(R.id.emojisSliderL)?.apply {
            orientation = ViewPager2.ORIENTATION_VERTICAL
            offscreenPageLimit = 1
            viewpagerTransformation(this@apply)
            // The callback reads both pagers' currentItem rather than just position, so moving
            // either slider remixes the current pair; adapterData must already be filled when a
            // page is selected.
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // If the right pager is not found, its index falls back to 0.
                    mixEmoji(
                        adapterData[this@apply.currentItem],
                        adapterData[this@EmojiMixView.findViewById<ViewPager2>(R.id.emojisSliderR)?.currentItem ?: 0]
                    )

                }
            })
        }
        findViewById<ViewPager2>(R.id.emojisSliderR).apply {
            orientation = ViewPager2.ORIENTATION_VERTICAL
            offscreenPageLimit = 1
            viewpagerTransformation(this)
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    mixEmoji(
                        adapterData[this@apply.currentItem],
                        adapterData[this@EmojiMixView.findViewById<ViewPager2>(R.id.emojisSliderL)?.currentItem
                            ?: 0]
                    )

                }
            })
        }
        // The dice stay disabled until initAdapter enables them, so a tap cannot ask for
        // getRandom(0) on an empty list.
        findViewById<ImageButton>(R.id.leftDiceIb)?.let {
            it.isEnabled=false
        }
        findViewById<ImageButton>(R.id.rightDiceIb)?.let {
            it.isEnabled=false
        }
        // This is an animated jump, and the resulting page selection triggers mixEmoji through the
        // callback above.
        findViewById<ImageButton>(R.id.leftDiceIb)?.setOnClickListener {
                findViewById<ViewPager2>(R.id.emojisSliderL).setCurrentItem(
                    getRandom(size), true
                )
        }
        findViewById<ImageButton>(R.id.rightDiceIb)?.setOnClickListener {
            findViewById<ViewPager2>(R.id.emojisSliderR).setCurrentItem(
                getRandom(size), true
            )
        }

    }

    /**
     * 获取数据
     */
    fun loadData(): EmojiMixView {
        // The cast is unchecked, and a missing, empty or non-ArrayList entry falls through to
        // parsing the asset.
        val cache = weakHashMap.get(EMOJI_MIX_JSON_NAME) as? ArrayList<String>
        // On a cache hit, the data is filled and bound synchronously.
        if (cache?.isNotEmpty() == true) {
            adapterData.addAll(cache)
            initAdapter()
        } else {
            val arrResult = arrayListOf<String>()
            context.parseStringListFromAsset(
                EMOJI_MIX_JSON_NAME,
            ) {
                arrResult.clear()
                arrResult.addAll(it)
                (context as? Activity)?.runOnUiThread {
                    weakHashMap[EMOJI_MIX_JSON_NAME] = arrResult
                    adapterData.addAll(arrResult)
                    initAdapter()
                }
            }
        }
        return this
    }


    /**
     * This must run after adapterData is filled: it records size, enables the dice, and gives each
     * pager its own EmojiMixAdapter over the same list.
     */
    internal fun initAdapter() {
        size = adapterData.size
        findViewById<ImageButton>(R.id.leftDiceIb)?.let {
            it.isEnabled=true
        }
        findViewById<ImageButton>(R.id.rightDiceIb)?.let {
            it.isEnabled=true
        }
        findViewById<ViewPager2>(R.id.emojisSliderL)?.let {
            it.adapter = EmojiMixAdapter(
                adapterData,
                context
            )
        }
        findViewById<ViewPager2>(R.id.emojisSliderR)?.let {
            it.adapter = EmojiMixAdapter(
                adapterData,
                context
            )
        }

        // A preset pair restores its two positions; indexOf returns -1 for a file name that is not
        // in the list.
        currentEmoji?.let {
            val left = adapterData.indexOf(it.getEmoji1FileName())
            val right = adapterData.indexOf(it.getEmoji2FileName())
            findViewById<ViewPager2>(R.id.emojisSliderL).setCurrentItem(left, true)
            findViewById<ViewPager2>(R.id.emojisSliderR).setCurrentItem(right, true)
        } ?: run {
            findViewById<ViewPager2>(R.id.emojisSliderL).setCurrentItem(getRandom(size), true)
            findViewById<ViewPager2>(R.id.emojisSliderR).setCurrentItem(getRandom(size), true)
        }
    }


    /**
     * The inner RecyclerView gets 60dp of padding at top and bottom with clipping off, so
     * neighbouring pages show above and below the centred one.
     */
    private fun viewpagerTransformation(viewpager: ViewPager2) {
        val recyclerView = viewpager.getChildAt(0) as? RecyclerView
        recyclerView?.clipToPadding = false
        val viewpagerPadding: Int = UIUtil.dip2px(context, 60.0)
        recyclerView?.setPadding(0, viewpagerPadding, 0, viewpagerPadding)
        // A PageTransformer is invoked whenever a visible/attached page is scrolled.
        // This allows you to alter the visual state of the page
        val compositePageTransformer = CompositePageTransformer()
        compositePageTransformer.addTransformer(ViewPager2.PageTransformer { page, position ->
            val r = 1 - abs(position)
            // Scale falls linearly with distance from the centre: position 0 gives 1.0, ±0.5 gives
            // 0.925 and ±1 gives 0.85.
            val scale = 0.85f + r * 0.15f
            page.scaleY = scale
            page.scaleX = scale
        })
        viewpager.setPageTransformer(compositePageTransformer)
    }

    private fun mixEmoji(emoji1: String, emoji2: String) {
        // When networkIsAvailable is false, nothing happens, and currentEmoji and currentMixUrl
        // keep their previous values.
        if (context.networkIsAvailable()) {
            // The lexicographically larger name goes first, so the lookup does not depend on which
            // side holds which: ("b","a") and ("a","b") both query ("b","a"). Equal names keep
            // their order.
            val first = if (emoji1 >= emoji2) emoji1 else emoji2
            val second = if (first == emoji1) emoji2 else emoji1
            currentEmoji = emojiMixDBHelper
                .getEmojiMix(first.assetName2DbName(), second.assetName2DbName())
            currentEmoji?.also {
                currentMixUrl = it.imgPath
                showMixEmoji(it.imgPath)
                whenGetResult?.invoke(it)
            } ?: run {
                // No mix exists for this pair: currentEmoji is now null and the image shows the
                // heartbreak resource.
                currentMixUrl = "R.mipmap.ic_heartbreak"
                findViewById<AppCompatImageView>(R.id.mixedEmoji)?.apply {
                    setImageResource(R.mipmap.ic_heartbreak)
                }
            }

        }
    }

    private fun showMixEmoji(url: String) {
        findViewById<AppCompatImageView>(R.id.mixedEmoji)?.apply {
            showEmojiMixAnim("scaleY", 1F, 300)
            showEmojiMixAnim("scaleX", 1F, 300)
            // Glide.with(view) ties the load to this view's lifecycle; both showEmojiMixAnim
            // calls, with 1F and 300, are made before the load starts.
            Glide.with(this@EmojiMixView)
                .load(url)
                .into(this)
        }
    }

    /**
     * Each side gets its own random index, and each resulting page selection triggers mixEmoji.
     */
    fun randomEmojiMix() {
        findViewById<ViewPager2>(R.id.emojisSliderL).setCurrentItem(getRandom(size), true)
        findViewById<ViewPager2>(R.id.emojisSliderR).setCurrentItem(getRandom(size), true)

    }

    fun getMixUrl()=currentMixUrl

    /**
     * Returns whatever mixEmoji or setCurrentEmoji stored last, which may be null.
     */
    fun getCurrentMixEmoji() = currentEmoji
    /**
     * Replaces any earlier callback and returns this so it can be chained with loadData.
     */
    fun whenEmojiMix(whenGetResult: (EmojiDb) -> Unit): EmojiMixView {
        this.whenGetResult = whenGetResult
        return this
    }

    /**
     * 设置当前合成过才
     */
    fun setCurrentEmoji(emojiDb: EmojiDb?): EmojiMixView {
        // This only affects the starting positions if set before initAdapter runs; any later page
        // change overwrites it.
        this.currentEmoji = emojiDb
        return this
    }


}
