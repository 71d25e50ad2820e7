/*
 * Sets its height so that it keeps the screen's width-to-height ratio at whatever width it is
 * given, using the same measuring rule as RatioLayout.
 */
package red.maw.qq.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import red.maw.qq.consts.global

class WallpaperRatioLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
):FrameLayout(context,attributeSet,defStyleAttr){
    /**
     * Read once at construction; with a 1080x1920 screen this is 0.5625, so a width of 540
     * measures 960 tall.
     */
    private var mRatio = global.screenWidth * 1f / global.screenHeight



    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val srcWidth = MeasureSpec.getSize(widthMeasureSpec)
        val newHeightSpec = if(mRatio!=0f){
            val dstHeight = srcWidth/mRatio
            MeasureSpec.makeMeasureSpec(dstHeight.toInt(),MeasureSpec.EXACTLY)
        }else{
            heightMeasureSpec
        }
        super.onMeasure(widthMeasureSpec, newHeightSpec)


    }
}
