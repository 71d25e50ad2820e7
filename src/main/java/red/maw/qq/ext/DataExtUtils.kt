package red.maw.qq.ext

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.text.TextUtils
import androidx.annotation.MainThread
import androidx.appcompat.app.AlertDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.isseiaoki.simplecropview.util.Logger
import java.io.FileOutputStream
import java.io.IOException
import red.maw.qq.app.BaseApp
import red.maw.qq.consts.EMOJI_MIX_DB_NAME
import red.maw.qq.consts.FONT_NAME
import red.maw.qq.consts.Hosts
import red.maw.qq.views.DQBannerAdView

/**
 * [getAssetsData]
 * 获取 assets 目录的 .json文件
 * @param fileName String
 */
fun Context.getAssetsData(fileName: String): String {
    var json = ""
    try {
        val inputStream = this.assets.open(fileName)
        // 获取文件的字节数
        val length = inputStream.available()
        // 创建字节数组
        val buffer = ByteArray(length)
        // 将文件中的数据读到字节数组中
        inputStream.read(buffer)
        json = String(buffer, Charsets.UTF_8)
        // 关闭流
        inputStream.close()
    } catch (e: IOException) {
        e.printStackTrace()
        // Any read failure returns an empty string, which callers treat as "no data".
        return ""
    }
    return json
}

/**
 * [parseStringListFromAsset]
 * json 转 数据对象
 * @receiver Context
 * @param fileName String  文件名
 */
fun Context.parseStringListFromAsset(
    fileName: String,
    whenGet: (assetsList: ArrayList<String>) -> Unit,
) {
    // Runs on the shared pool; whenGet is invoked on that background thread, not the UI thread,
    // and is skipped entirely when the asset is empty or missing.
    BaseApp.cachedThreadPool.execute {
        val json = getAssetsData(fileName)
        if (TextUtils.isEmpty(json))
            return@execute
        val gson = Gson()
        val objectType = object : TypeToken<ArrayList<String>>() {}.type
        whenGet.invoke(gson.fromJson(json, objectType))
    }
}

/**
 * [parseListFromAsset]
 * json 转 数据对象
 * @receiver Activity
 * @param fileName String  文件名
 * @param assetsList ArrayList<T>
 */
inline fun <reified T> Activity.parseListFromAsset(
    fileName: String,
    assetsList: ArrayList<T>,
    crossinline whenGet: (assetsList: ArrayList<T>) -> Unit,
) {
    BaseApp.cachedThreadPool.execute {
        val json = getAssetsData(fileName)
        if (TextUtils.isEmpty(json))
            return@execute
        val gson = Gson()
        // T is reified, so Gson builds a list of T instances.
        val objectType = object : TypeToken<ArrayList<T>>() {}.type
        // The caller's list is cleared and refilled off the UI thread; only the callback is posted
        // back.
        assetsList.run {
            clear()
            addAll(gson.fromJson(json, objectType))
            this@parseListFromAsset.runOnUiThread {
                whenGet.invoke(assetsList)
            }
        }
    }
}

/**
 * [copyDB]
 * 将 assets/db/EmojiMix.db 复制到 app 的 DbPath 中
 * @receiver Context
 */
fun Context.copyDB() {
    // Copies on the calling thread, so the file is in place before any helper opens it.
    run {
        val startTime = System.currentTimeMillis()
        Logger.e("我开始复制了~  开始时间：$startTime")
        // The database file is overwritten on every call; a copy that fails partway is logged
        // and its partial file deleted, so the next start copies again.
        val dbFile = this.applicationContext.getDatabasePath(EMOJI_MIX_DB_NAME)
        dbFile.parentFile?.mkdirs()

        this.applicationContext.assets.open("db/$EMOJI_MIX_DB_NAME").use { i ->
            // 分块读取源数据文件并写入数据库路径
            try {
                FileOutputStream(dbFile).use { o ->
                    val buffer = ByteArray(400000)
                    var readCount = 0 // 读取字节数
                    while (i.read(buffer).also { readCount = it } > 0) {
                        o.write(buffer, 0, readCount)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                dbFile.delete()
            }

        }
        val endTime = System.currentTimeMillis()
        Logger.e("我复制完了~   结束时间：$endTime")
        Logger.e("复制所用时间：${(endTime - startTime)}")
    }

}

/**
 * [copyFont]
 * 将 assets/fonts/NotoColorEmojiCompat.ttf 复制到 app 的 files 目录中
 * @receiver Context
 */
fun Context.copyFont(copySuccessAction: () -> Unit) {
    BaseApp.cachedThreadPool.execute {
        val fontFilePath = this.applicationContext.filesDir.path + "/$FONT_NAME"
        this.applicationContext.assets.open("fonts/$FONT_NAME").use { i ->
            // 分块读取源数据文件并写入字体文件路径
            FileOutputStream(
                fontFilePath
            ).use { o ->
                val buffer = ByteArray(400000)
                var readCount = 0 // 读取字节数
                while (i.read(buffer).also { readCount = it } > 0) {
                    o.write(buffer, 0, readCount)
                }
            }
            // Called on the background thread only after the output stream closes; an IO error
            // here escapes on the pool thread and the callback never runs.
            copySuccessAction.invoke()
        }
    }
}


/**
 * [showAlertDialog] 封装提示弹窗
 * @param title String
 * @param msg String
 * @param negativeBtnText String
 * @param negativeClick Function0<Unit>
 * @param positiveBtnText String?
 * @param positiveClick Function0<Unit>
 */
@MainThread
fun Context.showAlertDialog(
    title: String,
    msg: String,
    negativeBtnText: String?,
    negativeClick: (() -> Unit)?,
    positiveBtnText: String?,
    positiveClick: (() -> Unit)?,
) {
    val builder = AlertDialog
        .Builder(this)
        .setTitle(title)
        .setMessage(msg)
    val adView = DQBannerAdView(this)
    builder.setView(adView)
    // The negative button is added only with non-empty text; the positive one is always set, even
    // with null text.
    if (!TextUtils.isEmpty(negativeBtnText)) {
        builder.setNegativeButton(
            negativeBtnText
        ) { dialog, _ ->
            dialog.dismiss()
            negativeClick?.invoke()
        }
    }
    builder
        .setPositiveButton(
            positiveBtnText,
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                positiveClick?.invoke()
            })
    // The builder is prepared first, but nothing is shown unless the receiver is a live Activity;
    // a plain Context or finishing Activity makes this a no-op.
    if (this !is Activity || this.isFinishing) {
        return
    }
    val dialog = builder.create()
    dialog.setOnShowListener {
        // Buttons exist only after show, so recolouring waits for the show listener.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"))
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#cccccc"))
    }
    dialog.show()
}

/**
 * [getStickerElementPath]
 * 获取贴纸元元素素材文件
 * @param path String
 * @return String
 */
fun getStickerElementPath(path: String): String {
    return Hosts.url("https://sticker-cdn.example/element/$path")
}

/**
 * [getStickerStickersPath]
 * 获取贴纸
 * @param path String
 * @return String
 */
fun getStickerStickersPath(path: String): String {
    return Hosts.url("https://sticker-cdn.example/sticker/$path")
}
