/*
 * Builds the wallpaper background from up to five colour pickers and a gradient style, and sends
 * the resulting Drawable to one callback. Every picker event updates the shared colors list, which
 * is written back to the pickers in order and then turned into a drawable by getColorDrawable. The
 * first tap on a gradient icon switches mode; later taps on the same icon step to that mode's next
 * style. The style counters only grow and are reduced with rem when read.
 */
package red.maw.qq.views.wallpaper

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import red.maw.qq.R
import red.maw.qq.consts.global
import red.maw.qq.ext.randomColor
import red.maw.qq.views.ColorSelectView

class WpmBgPanel @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attributeSet, defStyle) {

    private val GRADIENT_TYPE_LINEAR = 1
    private val GRADIENT_TYPE_ROUND = 2
    /**
     * Eight directions in 45 degree steps, read with linearTypeIndex rem 8; for example, index 9
     * gives TR_BL.
     */
    private val gradientLinearType = arrayListOf(
        GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.Orientation.TR_BL,//0  45度
        GradientDrawable.Orientation.RIGHT_LEFT, GradientDrawable.Orientation.BR_TL,//90 135度
        GradientDrawable.Orientation.BOTTOM_TOP, GradientDrawable.Orientation.BL_TR,//180 225
        GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.Orientation.TL_BR//270 315
    )
    /**
     * The eight entries repeat four icons, so opposite directions such as TOP_BOTTOM and
     * BOTTOM_TOP share one icon.
     */
    private val gradientLinearResSelectId = arrayListOf(
        R.drawable.ic_gr_1_selected, R.drawable.ic_gr_2_selected, R.drawable.ic_gr_3_selected, R.drawable.ic_gr_4_selected,
        R.drawable.ic_gr_1_selected, R.drawable.ic_gr_2_selected, R.drawable.ic_gr_3_selected, R.drawable.ic_gr_4_selected
    )

    private val gradientLinearResUnselectId = arrayListOf(
        R.drawable.ic_gr_1, R.drawable.ic_gr_2, R.drawable.ic_gr_3, R.drawable.ic_gr_4,
        R.drawable.ic_gr_1, R.drawable.ic_gr_2, R.drawable.ic_gr_3, R.drawable.ic_gr_4
    )

    private val gradientRoundResSelectId = arrayListOf(
        R.drawable.ic_cir_in_selected, R.drawable.ic_cir_out_selected
    )
    private val gradientRoundResUnselectId = arrayListOf(
        R.drawable.ic_cir_in, R.drawable.ic_cir_out
    )

    private var linearTypeIndex = 0
    private var roundTypeIndex = 0
    /**
     * Decides which icon is drawn selected and which gradient getColorDrawable builds once there
     * are two or more colours.
     */
    private var currentType = GRADIENT_TYPE_LINEAR

    /**
     * Entries are null for pickers missing from the layout, and those are skipped both when
     * registering and when writing colours back.
     */
    private var colorSelectViews: ArrayList<ColorSelectView?>
    private var whenBgDrawableClick: ((Drawable) -> Unit)? = null
    private val colors = ArrayList<Int>()

    init {
        LayoutInflater.from(context).inflate(R.layout.view_wpm_penal_bg, this)
        colorSelectViews = arrayListOf(
            findViewById(R.id.colorSelectView1),
            findViewById(R.id.colorSelectView2),
            findViewById(R.id.colorSelectView3),
            findViewById(R.id.colorSelectView4),
            findViewById(R.id.colorSelectView5)
        )
        colorSelectViews.forEach { itemView ->
            itemView ?: return@forEach
            //注册颜色选择事件
            itemView.setOnColorSelect { type, newColor, lastColor ->
                whenColorSelect(type, newColor, lastColor)
            }
        }
        //初始化渐变icon点击事件
        //在currentType==GRADIENT_TYPE_ROUND时,切换样式,否则索引需要根据上次选择的来
        findViewById<ImageView>(R.id.iv_circle)?.setOnClickListener {
            // Entering round mode keeps the last round style; only a tap while already round
            // advances it, e.g. from 0 to 1, which reverses the colours.
            if (currentType == GRADIENT_TYPE_ROUND) {
                roundTypeIndex++
            } else {
                currentType = GRADIENT_TYPE_ROUND
            }
            val (circleId, linearId) = getLinearIcon()
            findViewById<ImageView>(R.id.iv_circle).setImageResource(circleId)
            findViewById<ImageView>(R.id.iv_gr).setImageResource(linearId)
            whenBgDrawableClick?.invoke(getColorDrawable())
        }
        findViewById<ImageView>(R.id.iv_gr)?.setOnClickListener {
            // A tap while linear advances the index, say from 7 to 8, which rem 8 wraps back to
            // TOP_BOTTOM; a tap from round mode only switches type.
            linearTypeIndex = if (currentType == GRADIENT_TYPE_LINEAR) {
                linearTypeIndex++
                linearTypeIndex
            } else {
                currentType = GRADIENT_TYPE_LINEAR
                linearTypeIndex
            }
            val (circleId, linearId) = getLinearIcon()
            findViewById<ImageView>(R.id.iv_circle).setImageResource(circleId)
            findViewById<ImageView>(R.id.iv_gr).setImageResource(linearId)
            whenBgDrawableClick?.invoke(getColorDrawable())
        }
    }

    //颜色选择事件,区分添加,删除,编辑3种事件
    private fun whenColorSelect(type: Int, newColor: Int?, lastColor: Int?) {
        // An add with a null newColor leaves the list unchanged but still refreshes the pickers
        // and sends a drawable.
        if (type == ColorSelectView.TYPE_ADD) {
            newColor?.let {
                colors.add(it)
            }
        } else if (type == ColorSelectView.TYPE_REMOVE) {
            // Removes only the first entry equal to lastColor, so when two pickers hold the same
            // colour the earlier entry goes.
            colors.remove(lastColor)
        } else {
            // Any other type is an edit: the first match of lastColor is replaced, or dropped when
            // newColor is null; no match leaves the list unchanged.
            val index = colors.indexOf(lastColor)
            if (index >= 0) {
                if (newColor != null) {
                    colors[index] = newColor//编辑
                } else {
                    colors.removeAt(index)//删除
                }
            }
        }
        // Rewrites every picker from the list so it stays packed: removing B from [A, B, C] shows
        // A, C and then three empty pickers.
        for (index in 0..colorSelectViews.size - 1) {
            colorSelectViews[index]?.setMyColor(
                if (index < colors.size) {
                    colors[index]
                } else {
                    null
                }
            )

        }
        //将颜色改变通知出去
        whenBgDrawableClick?.invoke(getColorDrawable())
    }

    private fun getColorDrawable(): Drawable {
        // Copies into an IntArray, so later changes to colors do not alter a drawable already
        // handed out.
        val color = colors.toList().toIntArray()
        return when (color.size) {
            // With no colours, each call gives a new random solid colour, so every icon tap sends
            // a different background.
            0 -> ColorDrawable(Color.parseColor(randomColor()))
            1 -> ColorDrawable(color[0])

            else -> GradientDrawable()
                .apply {
                    setColors(color)
                    if (currentType == GRADIENT_TYPE_LINEAR) {
                        this.shape = GradientDrawable.RECTANGLE
                        this.gradientType = GradientDrawable.LINEAR_GRADIENT
                        this.orientation = gradientLinearType[linearTypeIndex.rem(8)]//角度
                    } else {
                        this.shape = GradientDrawable.OVAL
                        this.gradientType = GradientDrawable.RADIAL_GRADIENT
                        // The second round style runs the colours from the edge inwards.
                        if (roundTypeIndex.rem(2) == 1) setColors(color.reversedArray())
                        // The radius is the screen height in pixels, whatever the drawable's own
                        // size.
                        this.gradientRadius = global.screenHeight.toFloat()//半径单位像素
                    }
                }
        }
    }

    fun whenBgDrawableSelect(action: (Drawable) -> Unit) {
        whenBgDrawableClick = action
    }

    //获取渐变图标资源
    private fun getLinearIcon(): Pair<Int, Int> {
        // The active type gets its selected icon and the other type its plain one, each at its own
        // stored style; e.g. round mode with linearTypeIndex 5 shows the selected circle icon and
        // ic_gr_2.
        return if (currentType == GRADIENT_TYPE_ROUND) {
            gradientRoundResSelectId[roundTypeIndex.rem(2)] to
                    gradientLinearResUnselectId[linearTypeIndex.rem(8)]
        } else {
            gradientRoundResUnselectId[roundTypeIndex.rem(2)] to
                    gradientLinearResSelectId[linearTypeIndex.rem(8)]

        }
    }

    /**
     * Only seeds the first picker with a random colour; nothing in this class calls it, so the
     * host decides when.
     */
    fun initBgColor() {
        //初始化背景色
        findViewById<ColorSelectView>(R.id.colorSelectView1)?.setMyColor(Color.parseColor(randomColor()), true)
    }
}
