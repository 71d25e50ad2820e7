/*
 * Application class that starts crash reporting, the emoji-mix database, ads, EmojiCompat, photo
 * and emoji helpers, and global screen and version values. It then serves as a process-wide
 * singleton through instance. Sticker files live in fixed subfolders of filesDir, and each file
 * getter creates its folder plus an empty png named by the caller or by the current time. Database
 * helpers are built lazily under separate locks, and string lists read from assets are cached in a
 * weak map. PATH_STICKER_BASE is set in onCreate and must be set before any path getter runs.
 */
package red.maw.qq.app

import android.annotation.SuppressLint
import android.content.Context
import java.io.File
import java.util.WeakHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import androidx.core.provider.FontRequest
import androidx.emoji.bundled.BundledEmojiCompatConfig
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.FontRequestEmojiCompatConfig
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication

import com.bumptech.glide.Glide
import com.tencent.bugly.crashreport.CrashReport

import `fun`.douqu.lphoto.utils.LBasePhoto

import red.maw.qq.R
import red.maw.qq.consts.CommonEmoji
import red.maw.qq.consts.EMOJI_MIX_DB_NAME
import red.maw.qq.consts.FONT_NAME
import red.maw.qq.consts.global
import red.maw.qq.db.EmojiMixDBHelper
import red.maw.qq.db.UserDBHelper
import red.maw.qq.ext.copyDB
import red.maw.qq.ext.parseStringListFromAsset
import red.maw.qq.ext.screenHeightPixels
import red.maw.qq.ext.screenWidthPixels
import red.maw.qq.ext.versionCode
import red.maw.qq.ext.versionName
import red.maw.qq.manager.ad.TTAdManagerHolder

class BaseApp : MultiDexApplication() {

    /**
     * Each lock guards one flag/helper pair; the flag records whether the matching lateinit helper
     * has been assigned.
     */
    private val userDBLock:Any = Any()
    private val emojiMixDBLock:Any = Any()
    private lateinit var userDBHelper: UserDBHelper
    private lateinit var emojiMixDBHelper: EmojiMixDBHelper
    private var hasUserDBHelper: Boolean = false
    private var hasEmojiMixDBHelper: Boolean = false

    /**
     * 临时表情文件夹
     */
    private val TEMP_EMOJI_FILE_NAME = "/emoji/"
    /**
     * Holds filesDir.path, which has no trailing slash, so the folder constants below begin with
     * "/"; reading it before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var PATH_STICKER_BASE: String
    /**
     * 自定义表情本地文件夹
     */
    private val EMOJI_DRAW_STICKER_FILE_NAME = "/StickerMakers/draw/"
    private val EMOJI_TEXT_STICKER_FILE_NAME = "/StickerMakers/text/"
    private val EMOJI_STICKER_FILE_NAME = "/StickerMakers/sticker/"
    private val EMOJI_PREVIEW_WALLPAPER_FILE_NAME = "/StickerMakers/wallpaper/"

    /**
     * 按资源路径缓存的元素列表
     */
    val stickerElements: WeakHashMap<String, ArrayList<String>> = WeakHashMap()

    @SuppressLint("CustomOS")
    override fun onCreate() {
        super.onCreate()
        // Set first so that the init steps below, and any code they reach, can already use
        // BaseApp.instance.
        instance = this
        PATH_STICKER_BASE = filesDir.path
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false);
        // Copies the emoji-mix database from assets before any helper might open it.
        initDB()
        initAd()
        initEmojiConfig()
        LBasePhoto.init(this)
        CommonEmoji.get().init(this)
        initData()
    }

    private fun initAd() {
        TTAdManagerHolder.init(this)
    }

    private fun initEmojiConfig() {
        val config: EmojiCompat.Config
        // USE_BUNDLED_EMOJI is a constant true, so the bundled font config is used and the
        // downloadable-font branch is not reached.
        if (USE_BUNDLED_EMOJI) {
            config = BundledEmojiCompatConfig(applicationContext)
        } else {
            // Requests the emoji font from the Google Play services font provider; the certificate
            // array is used to verify that provider.
            val googleCertQueries = FontRequest(
                "com.google.android.gms.fonts",
                "com.google.android.gms",
                "Noto Color Emoji Compat",
                R.array.com_google_android_gms_fonts_certs
            )
            config = FontRequestEmojiCompatConfig(applicationContext, googleCertQueries)
                .setReplaceAll(true) //强制覆盖表情字体
                .registerInitCallback(object : EmojiCompat.InitCallback() {
                    // Neither callback does anything, so the outcome of the font load is not acted
                    // on.
                    override fun onInitialized() {
                    }

                    override fun onFailed(throwable: Throwable?) {
                    }
                })
        }
        // EmojiCompat.init sets the process-wide instance that EmojiCompat.get() returns later.
        EmojiCompat.init(config)
    }

    @SuppressLint("NewApi")
    private fun initData() {
        global.run {
            screenWidth = this@BaseApp.screenWidthPixels()
            screenHeight = this@BaseApp.screenHeightPixels()
            var scale = resources.displayMetrics.density
            // A zero or negative density is treated as 1 so the dp division below cannot produce
            // infinity or a negative size.
            if (scale <= 0) {
                scale = 1f
            }
            // px / density + 0.5 makes any later truncation round to nearest, e.g. 1080 px at
            // density 2.75 gives 392.73 + 0.5 = 393.23, which truncates to 393.
            screenWidthDp = screenWidth / scale + 0.5f
            screenHeightDp = screenHeight / scale + 0.5f
            statusBarHeight = initStatusBarInfo()
            versionCode = this@BaseApp.versionCode()
            versionName = this@BaseApp.versionName()
        }
    }

    private fun initStatusBarInfo(): Int {
        // getIdentifier returns 0 when the system dimen is missing; in that case the value already
        // held in global is kept.
        val resourceId = this.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            this.resources.getDimensionPixelSize(resourceId)
        } else {
            global.statusBarHeight
        }

    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // UI_HIDDEN means the app's UI is no longer visible, so the whole Glide memory cache is
        // cleared before Glide trims for the given level.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory()
        }
        Glide.get(this).trimMemory(level)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Glide.get(this).clearMemory()
    }

    /**
     * 临时表情文件，文件名为name.png
     */
    fun getTempEmojiFile(name: String): File {
        // Keyed by name, so asking again for the same name returns the same existing file rather
        // than a new one.
        return saveStickerFile(name, getTempEmojiFilePath())
    }

    /**
     * 最终存储
     *
     */
    fun getEmojiStickerFile(): File {
        // Uses the draw folder, the same as getMyDrawStickerFile; two calls in the same
        // millisecond get the same file.
        return saveStickerFile(System.currentTimeMillis().toString(), getDrawStickerFilePath())
    }

    /**
     * 最终存储
     *
     */
    fun getMyDrawStickerFile(): File {
        return saveStickerFile(System.currentTimeMillis().toString(), getDrawStickerFilePath())
    }

    /**
     * 最终存储
     *
     */
    fun getMyTextStickerFile(): File {
        return saveStickerFile(System.currentTimeMillis().toString(), getTextStickerFilePath())
    }

    /**
     * 最终存储
     *
     */
    fun getMyStickerFile(): File {
        return saveStickerFile(System.currentTimeMillis().toString(), getStickerFilePath())
    }

    /**
     * 在path文件夹下获取（不存在则创建）baseName.png文件
     *
     * @return 该文件
     */
    private fun saveStickerFile(baseName: String, path: String): File {
        // ".png" is always appended, so baseName must not already carry the extension.
        val name = "$baseName.png"

        ensureHasDir(path)
        val file: File = File(path, name)
        // An existing file is returned as-is with its content kept; createNewFile can throw
        // IOException if the folder could not be made.
        if (!file.exists()) {
            file.createNewFile()
        }
        return file
    }

    fun isTempEmojiExist(name: String): Boolean {
        val fileName = "$name.png"
        val absPath = getTempEmojiFilePath()
        // Checking existence also creates the temp folder as a side effect.
        ensureHasDir(absPath)
        val file: File = File(absPath, fileName)
        return file.exists()
    }

    /**
     * 存储时 确保有文件夹
     *
     * @param path
     */
    private fun ensureHasDir(path: String) {
        val dir: File = File(path)
        if (!dir.exists()) {
            // The result of mkdirs is not checked; a failure shows up later when the file is
            // created.
            dir.mkdirs()
        }
    }

    /**
     * 获取本地文件的绝对路径
     */
    private fun getTempEmojiFilePath(): String {
        return PATH_STICKER_BASE + TEMP_EMOJI_FILE_NAME
    }

    /**
     * 获取本地文件的绝对路径
     */
    private fun getDrawStickerFilePath(): String {
        return PATH_STICKER_BASE + EMOJI_DRAW_STICKER_FILE_NAME
    }

    /**
     * 获取本地文件的绝对路径
     */
    private fun getTextStickerFilePath(): String {
        return PATH_STICKER_BASE + EMOJI_TEXT_STICKER_FILE_NAME
    }

    /**
     * 获取本地文件的绝对路径
     */
    private fun getStickerFilePath(): String {
        return PATH_STICKER_BASE + EMOJI_STICKER_FILE_NAME
    }

    private fun getWallpaperFilePath(): String {
        return PATH_STICKER_BASE + EMOJI_PREVIEW_WALLPAPER_FILE_NAME
    }

    private fun initDB() {
        val file: File = getDatabasePath(EMOJI_MIX_DB_NAME)
        // The asset database is copied only when no database file exists yet, so an existing copy
        // is never overwritten.
        if (!file.exists()) {
            copyDB()
        }
    }

    fun getElementList(pathName: String, whenGetElements: (elements: ArrayList<String>) -> Unit) {
        // A cached list is reused only if it is non-empty; an empty or missing entry triggers a
        // fresh parse of the asset. Being a WeakHashMap, an entry can vanish once nothing else
        // holds its key string strongly.
        stickerElements[pathName]?.let {
            if (it.size > 0) {
                whenGetElements(it)
                return
            }
        }
        parseStringListFromAsset(pathName) { elements ->
            stickerElements[pathName] = elements
            whenGetElements(elements)
        }
    }

    fun getStickerMixFile(name: String): File {
        // Unlike the other getters, name is used exactly as given, with no ".png" added.
        val path = "$PATH_STICKER_BASE/emojiMix/"
        ensureHasDir(path)
        val file: File = File(path, name)
        if (!file.exists()) {
            file.createNewFile()
        }
        return file
    }

    fun getUserHelper(): UserDBHelper {
        synchronized(userDBLock) {
            // An explicit flag marks whether the lateinit helper has been created, so it is built
            // once per process.
            if (!hasUserDBHelper) {
                userDBHelper = UserDBHelper(this)
                hasUserDBHelper = true
            }
        }
        return userDBHelper
    }

    fun getEmojiMixHelper(): EmojiMixDBHelper {
        synchronized(emojiMixDBLock) {
            if (!hasEmojiMixDBHelper) {
                emojiMixDBHelper = EmojiMixDBHelper(this)
                hasEmojiMixDBHelper = true
            }
        }
        return emojiMixDBHelper
    }

    fun getWallpaperPreviewFile(): File {
        // The file name comes from the current time in milliseconds, so each call normally yields
        // a new empty file.
        val name = "${System.currentTimeMillis()}.png"
        val path = getWallpaperFilePath()
        ensureHasDir(path)
        val file: File = File(path, name)
        if (!file.exists()) {
            file.createNewFile()
        }
        return file
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex.install loads the secondary dex files on platforms without native multidex
        // support.
        MultiDex.install(this)
    }

    fun getFontFile(): File {
        // Only builds the path directly in filesDir; unlike the other getters it creates neither
        // the file nor a folder.
        return File(PATH_STICKER_BASE, FONT_NAME)
    }


    companion object {
        /**
         * 是否使用打包的表情库
         */
        private const val USE_BUNDLED_EMOJI = true
        /**
         * Assigned only in onCreate; reading it before the application is created throws.
         */
        lateinit var instance: BaseApp
            private set

        /**
         * 公共缓存线程池
         */
        var cachedThreadPool: ExecutorService = Executors.newCachedThreadPool()
    }
}
