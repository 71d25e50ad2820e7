/*
 * Writes a bitmap as a PNG into the given file and returns that file, or prints any exception and
 * returns null.
 */
package red.maw.qq.ext

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

fun saveImageToGallery(file: File, bmp: Bitmap): File? {
    return try {
        FileOutputStream(file).use { fos ->
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
            fos.close()
        }
        file
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
