/*
 * Dialog showing one sticker image from a file path, with close, share and export buttons. Glide
 * loads the image. Share wraps the file in an ACTION_SEND intent and opens a chooser. Export only
 * runs the caller's callback. The host activity supplies the package name and package manager used
 * for sharing.
 */
package red.maw.qq.dialog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Button
import android.widget.ImageView
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import java.io.File
import red.maw.qq.R
import red.maw.qq.app.BaseDialog

class StickerDetailEditDialog(
    val hostActivity: Activity,
    val path: String,
    val whenExportClick: () -> Unit,
) : BaseDialog() {
    override fun getLayoutId(): Int = R.layout.dialog_my_sticker_edit

    override fun onBackPressed() = false

    override fun initView() {
        dialog?.window?.setLayout(rootWidth, rootHeight)
        view?.findViewById<ImageView>(R.id.closeBtn)?.apply {
            setOnClickListener {
                dismissAllowingStateLoss()
            }
        }
        view?.findViewById<ImageView>(R.id.stickerIv)?.run {
            // context!! throws if the dialog has no context when initView runs.
            Glide.with(this@StickerDetailEditDialog.context!!).load(this@StickerDetailEditDialog.path).into(this)
        }
        view?.findViewById<Button>(R.id.shareBtn)?.setOnClickListener {
            shareSticker()
        }
        view?.findViewById<Button>(R.id.exportBtn)?.setOnClickListener {
            whenExportClick.invoke()
        }
    }


    /**
     * Returns 1 once the intent is built and 0 if the file is missing or any step throws; the
     * share button ignores the result.
     */
    private fun shareSticker(): Int {
        val file = File(path)
        if (!file.exists()) return 0
        try {
            val share = Intent(Intent.ACTION_SEND)
            // From Android N on, the file is wrapped in a content URI from the FileProvider
            // registered as packageName + ".fileprovider", and the receiver is granted read
            // access.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val authority = hostActivity.packageName + ".fileprovider"
                val contentUri = FileProvider.getUriForFile(hostActivity, authority, file)
                share.putExtra(Intent.EXTRA_STREAM, contentUri)
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                val uri = Uri.fromFile(file)
                share.putExtra(Intent.EXTRA_STREAM, uri)
            }
            share.setType("image/*")
            val shareIntent = Intent.createChooser(share, "分享到")
            // The chooser opens only if some activity handles the intent, yet 1 is returned either
            // way.
            if (share.resolveActivity(hostActivity.packageManager) != null) startActivity(shareIntent)
            return 1
        } catch (e: Exception) {
        }
        return 0
    }


}
