package red.maw.qq.ext

import android.animation.ObjectAnimator
import android.view.View

fun View.showEmojiMixAnim(propertyName:String,value:Float,duration:Int){
    val moveLeftAnim = ObjectAnimator()
    moveLeftAnim.target = this
    moveLeftAnim.propertyName = propertyName
    // A single value makes the animator run from the property's current value to this one.
    moveLeftAnim.setFloatValues(value)
    moveLeftAnim.setDuration(duration.toLong())
    moveLeftAnim.start()
}
