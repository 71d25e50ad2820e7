/*
 * Converts drawables to bitmaps, writes a bitmap to a file as PNG, and reads files from the emojis
 * folder of the app assets. Each conversion makes a new bitmap at the drawable's intrinsic size
 * and draws the drawable onto a Canvas over it. The resource-id overload picks a path by the
 * drawable's runtime type. The asset readers read the whole file into one buffer and close the
 * stream in finally.
 */
package red.maw.qq.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import android.util.Log

import androidx.core.content.ContextCompat

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * Returns the same file when bmp is null, in which case nothing is written, or when the write
 * succeeded. It returns null only if opening or compressing throws, and use closes the stream
 * either way.
 */
fun saveBitmapToFile(file:File, bmp: Bitmap?):File? {
    if (bmp != null) {
        try {
            //压缩文件
            FileOutputStream(file).use { fos ->
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
    return file
}


/**
 * The bitmap is sized to the vector's intrinsic pixels, and ARGB_8888 keeps transparency. The
 * bounds cover the whole canvas, so the vector fills it. A zero intrinsic size makes createBitmap
 * throw.
 */
fun getLBitmap(vectorDrawable:VectorDrawable): Bitmap {
    val bitmap = Bitmap.createBitmap(
        vectorDrawable.intrinsicWidth,
        vectorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)
    vectorDrawable.setBounds(0, 0, canvas.width, canvas.height)
    vectorDrawable.draw(canvas)
    Log.e("TAG", "getBitmap: 1")
    return bitmap
}

fun drawableToBitmap(drawable: Drawable): Bitmap {
    // RGB_565 is used only for fully opaque drawables; it has no alpha and half the memory. For
    // example, 48×48 takes 4608 bytes instead of 9216. Every other opacity gets ARGB_8888.
    val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth,
        drawable.intrinsicHeight,
        if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565)
    val canvas = Canvas(bitmap)
    // Drawables draw into their bounds, which start empty, so without this nothing would be
    // painted.
    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    drawable.draw(canvas)
    return bitmap
}


/**
 * A BitmapDrawable is decoded again from the resource id rather than taken from the drawable. A
 * VectorDrawable is rendered by the other overload. Any other type, or null, throws.
 */
fun getLBitmap(context:Context,drawableId:Int): Bitmap {
    Log.e("TAG", "getBitmap: 2")

    val vectorDrawable = ContextCompat.getDrawable(context, drawableId)

    return when (vectorDrawable) {
        is BitmapDrawable -> {
            BitmapFactory.decodeResource(context.resources, drawableId)
        }
        is VectorDrawable -> {
            getLBitmap(vectorDrawable)
        }
        else -> {
            throw IllegalArgumentException("unsupported drawable type")
        }
    }
}

/**
 * Reads emojis/fileName from the assets; this function always returns null.
 */
fun Context.assets2Drawable(fileName:String):Drawable? {
    var inputStream: InputStream? = null
    try {
        //Return an AssetManager instance for your application's package
        inputStream = this.assets.open("emojis/$fileName")
        // The buffer is sized from available(), which is taken here as the full asset length.
        val size: Int = inputStream.available()
        val buffer = ByteArray(size)
        inputStream.read(buffer)
        inputStream.close()
        val str = String(buffer, Charsets.UTF_8)
        val bytes = str.toByteArray(Charsets.UTF_8)
        Log.e("xxx",str)
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    } catch (e: IOException) {
        e.printStackTrace()
    } finally {
        try {
            // This closes the stream if open or read threw. Closing an already closed stream has
            // no effect.
            inputStream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    return null
}
/**
 * Returns the text of emojis/fileName in the assets decoded as UTF-8, or null on IOException.
 */
fun Context.assets2Bitmap(fileName:String):String? {
    var inputStream: InputStream? = null
    try {
        //Return an AssetManager instance for your application's package
        inputStream = this.assets.open("emojis/$fileName")
        val size: Int = inputStream.available()
        val buffer = ByteArray(size)
        inputStream.read(buffer)
        inputStream.close()
        // The finally block still runs after this return.
        return String(buffer, Charsets.UTF_8)
    } catch (e: IOException) {
        e.printStackTrace()
    } finally {
        try {
            inputStream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    return null
}
