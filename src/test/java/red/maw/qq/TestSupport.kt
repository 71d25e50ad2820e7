package red.maw.qq

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import android.app.AlertDialog as PlatformAlertDialog
import androidx.appcompat.app.AlertDialog
import androidx.viewpager2.widget.ViewPager2
import red.maw.qq.views.EmojiMixView

/**
 * Runs the main looper, its clock moving on with real time (animations, frames), until done()
 * holds; background work (pool threads, OkHttp, Glide) posts back to it.
 */
fun waitFor(timeoutMillis: Long = 10_000, done: () -> Boolean) {
    // The deadline is wall time, not looper time, so slow background work still counts against it.
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        // Each round moves the looper clock 20 ms and runs what falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        // done() is checked after idling, so waitFor { true } runs exactly one 20 ms round.
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        // Real time passes here so background threads can finish and post back before the next
        // round.
        Thread.sleep(20)
    }
}

fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): ActivityController<T> =
    Robolectric.buildActivity(type, intent).setup().also { shadowOf(Looper.getMainLooper()).idle() }

/** Presses the positive button of the AlertDialog on show (AppCompat's or the platform's). */
fun pressLatestDialogButton(which: Int) {
    // Only the latest dialog counts. The AppCompat and platform AlertDialog are unrelated types,
    // so each needs its own branch.
    when (val dialog = ShadowDialog.getLatestDialog()) {
        is AlertDialog -> dialog.getButton(which).performClick()
        is PlatformAlertDialog -> dialog.getButton(which).performClick()
        else -> error("no alert dialog: $dialog")
    }
    // Runs what the click posted, such as the dismiss and its listeners.
    shadowOf(Looper.getMainLooper()).idle()
}

/** The views of the type inside this one, depth first. */
fun <T : View> View.descendants(type: Class<T>): List<T> = listOfNotNull(type.takeIf { it.isInstance(this) }?.cast(this)) +
    ((this as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).descendants(type) } } ?: emptyList())

/** A finger stroke from (x0, y0) to (x1, y1) on the view. */
fun View.stroke(x0: Float, y0: Float, x1: Float, y1: Float) {
    // All events share one timestamp; only the positions differ.
    val time = System.currentTimeMillis()
    dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x0, y0, 0))
    // Ten equal steps: from x 20 to 200 the moves go 38, 56 and on to 200, and UP lands on that
    // end point.
    for (i in 1..10) {
        dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0))
    }
    dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x1, y1, 0))
}

/**
 * Turns the mixer's sliders to the two emojis (names of emoji_mix_element.json), each turn a new
 * pair, with settle() after each turn.
 */
fun EmojiMixView.turnTo(left: String, right: String, settle: () -> Unit = {}) {
    val sliderL = findViewById<ViewPager2>(R.id.emojisSliderL)
    val sliderR = findViewById<ViewPager2>(R.id.emojisSliderR)
    waitFor { sliderR.adapter != null }
    // The random first pair's picture may still be on its way; it is let in first.
    Thread.sleep(500)
    waitFor { true }
    val r = adapterData.indexOf(right)
    // Right first goes to an index that is neither the target nor the current one. Setting it to r
    // last is then a real change and yields a new pair. This needs at least three entries in
    // adapterData.
    sliderR.setCurrentItem(adapterData.indices.first { it != r && it != sliderR.currentItem }, false)
    settle()
    // Left is set while right is off target, so only the final right turn gives the wanted pair.
    sliderL.setCurrentItem(adapterData.indexOf(left), false)
    settle()
    sliderR.setCurrentItem(r, false)
    settle()
}
