/*
 * Shares images through the system chooser. saveAndShare derives a file name from a URL, reuses a
 * cached non-empty file if one exists, or else downloads and saves the image first, then hands the
 * file to shareSticker, which builds a send intent with a URI suited to the API level.
 */
package red.maw.qq.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import androidx.core.content.FileProvider

import java.io.File

import red.maw.qq.app.BaseApp

fun Activity.saveAndShare(url: String) {

    // Takes the text after the last slash, so "a/b/c.gif" gives "c.gif"; a URL without a slash is
    // used whole.
    val fileName = url.substring(url.lastIndexOf("/") + 1)
    val file = BaseApp.instance.getStickerMixFile(fileName)
    if (file.exists() && file.length() > 0){
        shareSticker(file)
    }else addImageFromRemote(url) {
        // Shares only when saveImageToGallery returns a file.
        saveImageToGallery(file, it)?.let { shareSticker(it) }
    }


}

fun Context.shareSticker(shareFile: File): Int {
    if (!shareFile.exists()) {
        return 0
    }
    try {
        val shareIntent = Intent(Intent.ACTION_SEND)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val contentUri = FileProvider.getUriForFile(this, "${packageName}.fileprovider", shareFile)
            shareIntent.run {
                putExtra(Intent.EXTRA_STREAM, contentUri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        } else {
            shareIntent.run {
                putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile))
            }
        }
        shareIntent.type = "image/*"//待分享贴图的type格式
        val chooser = Intent.createChooser(shareIntent, "分享到")
        // Returns 1 once the intent is built without an exception, whether or not an app resolves
        // and the chooser opens; a missing file or an exception returns 0, the latter after a
        // toast.
        if (shareIntent.resolveActivity(packageManager) != null) startActivity(chooser)
        return 1
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
        showToast("分享失败")
    }


    return 0
}
