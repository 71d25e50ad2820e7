/*
 * Saves bitmaps into the shared image collection through the ContentResolver, and removes the
 * inserted entry when writing fails.
 */
package red.maw.qq.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore

object GalleryFileSaver {
    /** Writes the bitmap as a PNG into the gallery through MediaStore; its Uri, or null on failure. */
    @JvmStatic
    fun saveBitmapToGallery(context: Context, name: String, bitmap: Bitmap?): Uri? {
        bitmap ?: return null
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, name)
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        }
        val resolver = context.contentResolver
        // If insert returns null, the method returns null before any stream is opened.
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
        return try {
            val written = resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } ?: false
            // If there is no stream or compress returns false, the inserted entry is deleted so no
            // empty image is left in the gallery.
            if (written) uri else null.also { resolver.delete(uri, null, null) }
        } catch (e: Exception) {
            resolver.delete(uri, null, null)
            null
        }
    }
}
