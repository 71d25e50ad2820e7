/*
 * Animates the named float property of the receiver view from its current value to the given
 * target over duration milliseconds.
 */
package red.maw.qq.ext

import android.animation.ObjectAnimator
import android.view.View

fun View.showEmojiMixAnim(propertyName:String,value:Float,duration:Int){
    val animator = ObjectAnimator()
    animator.target = this
    animator.propertyName = propertyName
    animator.setFloatValues(value)
    animator.setDuration(duration.toLong())
    animator.start()
}
