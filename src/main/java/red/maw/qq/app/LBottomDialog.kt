/*
 * Shows the subclass's view as a bottom sheet over the given activity, animating from bottom to
 * top. show first dismisses any previous sheet, then builds a new one from a fresh getView() call,
 * and displays it only if the activity is not finishing. dismiss hides the current sheet and
 * clears the reference.
 */
package red.maw.qq.app

import android.app.Activity
import android.view.View

import `fun`.douqu.lphoto.view.BottomView

import red.maw.qq.R

abstract class LBottomDialog(val context: Activity) {

    private var bottomView: BottomView? = null

    fun show() {
        bottomView?.let {
            it.dismissBottomView()
            bottomView = null
        }
        bottomView = BottomView(context, R.style.BottomViewTheme_Bg_Trans, getView())
        bottomView?.setAnimation(R.style.BottomToTopAnim)
        if(!context.isFinishing)
            bottomView?.showBottomView(true)
    }

    abstract fun getView(): View;

    fun dismiss(){
        bottomView?.let {
            it.dismissBottomView()
            bottomView = null
        }
    }

}
