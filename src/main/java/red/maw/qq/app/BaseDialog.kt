/*
 * DialogFragment base that shows a subclass-supplied layout on a rounded white background inside a
 * transparent window and cannot be cancelled by touch or back by default. onResume sets the window
 * to 90% of the screen width with wrap-content height, stores 80% of the screen height in
 * rootHeight, and calls both initView methods on every resume. show and dismiss skip repeated adds
 * and calls after the fragment has left, and commit even after state has been saved. When
 * onBackPressed() returns true, the back key dismisses the dialog.
 */
package red.maw.qq.app

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import red.maw.qq.R
import red.maw.qq.ext.screenHeightPixels
import red.maw.qq.ext.screenWidthPixels

abstract class BaseDialog : DialogFragment(), DialogInterface.OnKeyListener {

    var rootWidth = 0
        private set
    var rootHeight = 0
        private set

    var rootView: View? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The style must be set before super creates the dialog for it to take effect.
        setStyle(STYLE_NORMAL, R.style.StyleDialogNormal)
        // Blocks both back and outside-touch cancellation; onKey brings back-to-dismiss back only
        // when the subclass opts in.
        setCancelable(false)
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // If inflating throws, the superclass view is returned instead.
        return try {
            rootView = inflater.inflate(getLayoutId(), container, false)
            rootView?.setBackgroundResource(R.drawable.bg_white_r8)
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The subclass decides once, at view creation, whether the back key dismisses.
            if (onBackPressed()) {
                dialog?.setOnKeyListener(this)
            }
            rootView
        } catch (e: Exception) {
            super.onCreateView(inflater, container, savedInstanceState)
        }
    }

    override fun onResume() {
        super.onResume()
        // For example, a 1080×2340 px screen gives rootWidth 972 and rootHeight 1872; only the
        // width is applied to the window.
        rootWidth = (context!!.screenWidthPixels() * 0.9).toInt()
        rootHeight = (context!!.screenHeightPixels() * 0.8).toInt()
        dialog?.window?.setLayout(rootWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Runs on every resume, so subclasses' initView code must cope with being called more than
        // once.
        initView()
        rootView?.let {
            initView(it)
        }
    }

    override fun show(fm: FragmentManager, tag: String?) {
        try {
            // Each guard makes show a silent no-op: a destroyed manager, an already added dialog,
            // a tag already in use, or this instance already listed.
            if (fm.isDestroyed) {
                return
            }
            if (this.isAdded) {
                return
            }
            if (!tag.isNullOrEmpty() && fm.findFragmentByTag(tag) != null) {
                return
            }
            if (fm.fragments.contains(this)) {
                return
            }

            // Added without a container, and commitAllowingStateLoss lets this run even after the
            // host has saved its state.
            fm.beginTransaction().add(this, tag).commitAllowingStateLoss()
        } catch (e: Exception) {
        }
    }

    override fun dismiss() {
        // Dismissing a dialog that is not added does nothing.
        if (!isAdded) {
            return
        }
        dismissAllowingStateLoss()
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // The key action is not checked, so any back key event dismisses the dialog and is
        // consumed.
        return if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            dismissAllowingStateLoss()
            true
        } else {
            false
        }
    }

    open fun initView(view: View) {}

    abstract fun getLayoutId(): Int
    abstract fun initView()
    abstract fun onBackPressed(): Boolean
}
