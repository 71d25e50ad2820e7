/*
 * Builds the sticker screen's dialogs as Context extensions: two confirmation prompts for deleting
 * or un-collecting a selection, and a detail popup that previews one sticker image and offers to
 * share or save it. Saving runs from the detail dialog to checkPermissions to exportSticker, which
 * decodes the file, hands the bitmap to GalleryFileSaver and reports the result with an alert or a
 * toast. Each dialog is created first and its button colors are set in an OnShowListener, because
 * AlertDialog buttons are only available once the dialog is shown.
 */
package red.maw.qq.ext

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import java.io.File
import red.maw.qq.R
import red.maw.qq.manager.lpermission.lCheckPermission
import red.maw.qq.utils.GalleryFileSaver

/**
 * @param isAllSelect 是否选择了全部
 * @param selectSize 已选择的数量
 * @param whenDeleteSelect 确认删除后回调
 * **/
fun Context.showMyStickersDeleteConfirmDialog(
    isAllSelect: Boolean,
    selectSize: Int,
    whenDeleteSelect: () -> Unit
) {
    val confDialog = AlertDialog.Builder(this)
        .setMessage(
            when {
                // isAllSelect takes priority over selectSize. For example, false with 1 gives the
                // single-item wording, and false with 3 gives the counted wording "3 条". A count
                // of 0 also falls through to the counted form.
                isAllSelect -> "您确定要删除全部数据?"
                selectSize == 1 -> "您确定要删除本条数据数据?"
                else -> "您确定要删除 $selectSize 条数据数据?"
            }
        )
        .setPositiveButton("取消") { dialog, _ -> dialog.dismiss() }
        .setNegativeButton("确定删除") { dialog, _ ->
            dialog.dismiss()
            // The caller's callback runs only from the negative button, which is the one labelled
            // as the confirm action. The positive button only dismisses.
            whenDeleteSelect.invoke()
        }
        .create()
    confDialog.setOnShowListener {
        confDialog.getButton(DialogInterface.BUTTON_POSITIVE)
            .setTextColor(Color.parseColor("#000000"))
        confDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            .setTextColor(Color.parseColor("#cccccc"))
    }
    confDialog.show()
}

/**
 * This has the same structure and colors as the delete dialog and differs only in its wording. The
 * callback, though named whenDeleteSelect, confirms un-collecting here.
 */
fun Context.showMyStickersUnCollectConfirmDialog(
    isAllSelect: Boolean,
    selectSize: Int,
    whenDeleteSelect: () -> Unit
) {
    val confDialog = AlertDialog.Builder(this)
        .setMessage(
            when {
                isAllSelect -> "您确定要取消收藏全部数据?"
                selectSize == 1 -> "您确定要取消收藏本条数据数据?"
                else -> "您确定要取消收藏 $selectSize 条数据数据?"
            }
        )
        .setPositiveButton("再想想") { dialog, _ -> dialog.dismiss() }
        .setNegativeButton("确定") { dialog, _ ->
            dialog.dismiss()
            whenDeleteSelect.invoke()
        }
        .create()
    confDialog.setOnShowListener {
        confDialog.getButton(DialogInterface.BUTTON_POSITIVE)
            .setTextColor(Color.parseColor("#000000"))
        confDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            .setTextColor(Color.parseColor("#cccccc"))
    }
    confDialog.show()
}

/**
 * 显示我的表情详情弹窗
 * **/
fun Context.showMyStickerDetailDialog(path: String) {
    val viewMyStickerCtx = LayoutInflater.from(this)
        .inflate(R.layout.dialog_view_my_sticker, null)
    viewMyStickerCtx.findViewById<ImageView>(R.id.image).also {
        Glide.with(this).load(path).into(it)
    }
    // ic_close is looked up by ID, so it is null if the layout lacks it. That is why the listener
    // below is attached with a safe call.
    val closeImg = viewMyStickerCtx.findViewById<ImageView>(R.id.ic_close)
    val dialog = AlertDialog.Builder(this)
        .setView(viewMyStickerCtx)
        .setPositiveButton("分享") { dialog, _ ->
            dialog.dismiss()
            // The share action gets a File built from the same path that Glide loaded into the
            // preview.
            shareSticker(File(path))
        }
        .setNegativeButton("保存到相册") { dialog, _ ->
            dialog.dismiss()
            // Saving goes through the permission check rather than straight to exportSticker.
            checkPermissions(path)
        }
        .create()
    dialog.setOnShowListener {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            .setTextColor(Color.parseColor("#000000"))
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            .setTextColor(Color.parseColor("#000000"))
    }
    dialog.show()
    closeImg?.setOnClickListener { dialog.dismiss() }
}

/**
 * This only acts when the receiver is an AppCompatActivity. For any other Context it returns
 * without exporting.
 */
fun Context.checkPermissions(path: String) {
    (this as? AppCompatActivity)?.run {
        lCheckPermission(
            {
                exportSticker(path)
            },
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }
}

fun Context.exportSticker(path: String) {
    // decodeFile returns null when the file is missing or is not a decodable image, and that null
    // is passed on to the saver as is.
    val bmp = BitmapFactory.decodeFile(path)
    // Any non-null result counts as success. The file name is the current epoch milliseconds plus
    // .png, so two exports in the same millisecond would share a name.
    if (GalleryFileSaver.saveBitmapToGallery(
            this,
            "${System.currentTimeMillis()}.png",
            bmp
        ) != null
    ) {
        showAlertDialog(
            title = "提示",
            msg = "图片导出成功",
            negativeBtnText = null,
            negativeClick = null,
            positiveBtnText = "确定") { }
    } else {
        showToast("导出失败")
    }
}
