/*
 * Makes its height follow a width-to-height ratio taken from the ratio attribute or from setRatio.
 * onMeasure turns the given width into an exact height spec before the FrameLayout measures its
 * children, and a ratio of zero keeps the parent's height spec.
 */
package red.maw.qq.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import red.maw.qq.R

class RatioLayout: FrameLayout {
    /**
     * Width divided by height; zero means no ratio is applied.
     */
    private var mRatio = 0f


    constructor(context: Context,attributeSet: AttributeSet?,defStyleAttr: Int)
            : super(context, attributeSet, defStyleAttr) {
            attributeSet?.let {
                context.obtainStyledAttributes(it, R.styleable.MawRatioView).let { arr->
                    mRatio = arr.getFloat(R.styleable.MawRatioView_ratio,0f)
                    // The ratio is read before the TypedArray is recycled.
                    arr.recycle()
                }
            }
    }
    constructor(context: Context,attributeSet: AttributeSet?)
            : this(context, attributeSet,0)
    constructor(context: Context)
            :this(context,null)

    /**
     * The new value is used on the next measure pass.
     */
    fun setRatio(ratio: Float){
        mRatio = ratio
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val srcWidth = MeasureSpec.getSize(widthMeasureSpec)
        val newHeightSpec = if(mRatio!=0f){
            // With ratio 1.5 and width 1080 the height is 720; fractions are truncated, so ratio 3
            // on width 1000 gives 333.
            val dstHeight = srcWidth/mRatio
            MeasureSpec.makeMeasureSpec(dstHeight.toInt(),MeasureSpec.EXACTLY)
        }else{
            heightMeasureSpec
        }
        super.onMeasure(widthMeasureSpec, newHeightSpec)


    }

}
