package red.maw.qq.ext

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Sets the view's width, height and top margin, each only when given; the screens use it to give
 * their status bar spacer the status bar's height.
 */
fun View.resetLayout(width: Int? = null, height: Int? = null, topMargin: Int? = null) {
    // A view without layout params is left unchanged.
    val params = layoutParams ?: return
    width?.let { params.width = it }
    height?.let { params.height = it }
    // The top margin is skipped when the params carry no margins.
    topMargin?.let { (params as? ViewGroup.MarginLayoutParams)?.topMargin = it }
    // Setting the params again makes the view request a new layout.
    layoutParams = params
}

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * Shows fragment in the container, adding it the first time, and hides the other fragments of the
 * list.
 */
fun switchFragment(activity: FragmentActivity, containerId: Int, fragments: List<Fragment>, fragment: Fragment) {
    val transaction = activity.supportFragmentManager.beginTransaction()
    // Only added fragments can be hidden, so that the given fragment is the one shown.
    fragments.filter { it != fragment && it.isAdded }.forEach { transaction.hide(it) }
    if (!fragment.isAdded) transaction.add(containerId, fragment)
    // commitNow runs at once, so isAdded is already true when this returns and the next switch
    // won't add the fragment twice.
    transaction.show(fragment).commitNow()
}

/** What the image view shows, as a bitmap; null when it shows nothing. */
val ImageView.bitmap: Bitmap?
    get() {
        val shown = drawable ?: return null
        if (shown is BitmapDrawable) return shown.bitmap
        // A drawable with no intrinsic size, such as a ColorDrawable's -1, can't size a bitmap;
        // createBitmap would throw on it.
        if (shown.intrinsicWidth <= 0 || shown.intrinsicHeight <= 0) return null
        return Bitmap.createBitmap(shown.intrinsicWidth, shown.intrinsicHeight, Bitmap.Config.ARGB_8888).also {
            shown.setBounds(0, 0, it.width, it.height)
            shown.draw(Canvas(it))
        }
    }
