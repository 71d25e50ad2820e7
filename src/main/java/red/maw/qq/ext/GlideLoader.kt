/*
 * Loads a path or URL through Glide as a Bitmap and delivers the decoded image to a callback.
 */
package red.maw.qq.ext

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

fun Context.addImageFromRemote(path: String, whenReady: (Bitmap) -> Unit) {
    Glide.with(this)
        .asBitmap()
        .load(path).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                // This runs only on a successful load. On failure whenReady is never called, so
                // callers get no signal.
                whenReady(resource)
            }
        })
}
