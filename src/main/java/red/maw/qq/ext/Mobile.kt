/*
 * Collects stateless extension and top-level helpers over Android's Context, Activity and Build
 * APIs: conversion between dp and pixels, system bar sizes, permission and package lookups,
 * clipboard access, keyboard hiding, device identifiers and time zone text. Each function reads
 * system services or resources directly on every call and keeps no state of its own, so they can
 * be called in any order. Several lookups that can fail catch the exception and fall back to an
 * empty string or false instead of throwing.
 */
package red.maw.qq.ext

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.inputmethod.InputMethodManager

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import java.net.NetworkInterface
import java.net.SocketException
import java.util.TimeZone

import kotlin.math.abs

fun Context.screenWidthPixels() = resources.displayMetrics.widthPixels

fun Context.screenHeightPixels() = resources.displayMetrics.heightPixels

/**
 * Rounds to nearest by adding 0.5 before truncation: 10 dp at density 2.75 gives 27.5 + 0.5,
 * truncated to 28 px.
 */
fun Int.toPixel(context: Context) = (this * context.resources.displayMetrics.density + 0.5f).toInt()

fun Float.toPixel(context: Context) = (this * context.resources.displayMetrics.density + 0.5f).toInt()

/**
 * Inverse of toPixel with the same rounding: 28 px at density 2.75 gives 10.18 + 0.5, truncated to
 * 10.
 */
fun Int.toDip(context: Context) = (this / context.resources.displayMetrics.density + 0.5f).toInt()

fun Context.statusbarHeight(): Int {
    // Looks up the platform's own dimension by name; getIdentifier returns 0 when it is absent, so
    // the height falls back to 0.
    val identifierStatusHeight = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (identifierStatusHeight > 0) {
        resources.getDimensionPixelSize(identifierStatusHeight)
    } else 0
}

fun Context.navigationBarHeight(): Int {
    val identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android")
    return resources.getDimensionPixelSize(identifier)
}

/**
 * Compares the full display height with the height left to the app; when they differ, the gap is
 * taken as a visible navigation bar. A finishing activity reports true without measuring.
 */
fun FragmentActivity.isVisibleNavigationBar(): Boolean {
    if (isFinishing) return true
    val defaultDisplay = windowManager.defaultDisplay
    val size = Point()
    val realSize = Point()
    defaultDisplay.getSize(size)
    defaultDisplay.getRealSize(realSize)
    return realSize.y != size.y
}

/**
 * 是否需要权限检查
 * */
fun needPermission(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
}

/**
 * 检查App是否已授予该权限
 */
fun Context.hasPermission(permission: String) =
        ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

/**
 * Concatenates the char-string form of every signing signature of the given package; any failure,
 * including an unknown package, prints the stack trace and returns an empty string.
 */
fun Context.signature(packageName: String): String =
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
                    .signatures.let {
                        StringBuffer().apply { it.forEach { append(it.toCharsString()) } }
                    }.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

/***
 * 复制到剪切板
 * @param label 剪切板内容的标签
 */
@JvmOverloads
fun String.copyToClipboard(context: Context, label: String = "clip_text") {
    val clip = ClipData.newPlainText(label, this)
    (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(clip)
}

/**获取剪贴板文本*/
fun Context.clipboardText(): String {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // Returns the text of the first clip item, or an empty string when there is no clip or the
    // item has no text.
    return if (clipboard.primaryClip != null) {
        clipboard.primaryClip?.getItemAt(0)?.text?.toString() ?: ""
    } else ""
}

fun Activity.hiddenSoftKeybord() {
    // Uses the decor view's window token, so only the window is needed, not a focused view; before
    // the decor view exists nothing is done.
    val currentFocusView = window.peekDecorView()
    if (currentFocusView != null) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(currentFocusView.windowToken, 0)
    }
}

fun Context.processList(): List<ActivityManager.RunningAppProcessInfo> {
    val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    return am.runningAppProcesses
}

/**
 * Maps a pid to the name of the running process with that pid, or an empty string when none
 * matches.
 */
fun Context.isMyProcess(myPid: Int): String =
        processList().find { it.pid == myPid }?.processName ?: ""

/**
 * Shared by versionName and versionCode, which fall back to an empty string and 0 when it yields
 * null.
 */
private fun getPackageInfo(context: Context): PackageInfo? {
    return context.packageManager?.getPackageInfo(context.getPackageName(),
            PackageManager.GET_CONFIGURATIONS)
}

fun Context.versionName(): String {
    return getPackageInfo(applicationContext)?.versionName ?: ""
}

fun Context.versionCode(): Int {
    return getPackageInfo(applicationContext)?.versionCode ?: 0
}

//获取当前安装包名
fun Context.getPackageName(): String = try {
    packageManager.getPackageInfo(packageName, 0).packageName
} catch (e: Exception) {
    e.printStackTrace()
    ""
}

fun Context.metaData(metaName: String) = try {
    // Reads one value from the application's manifest meta-data bundle as a string; a missing key
    // or bundle gives an empty string, as does any exception.
    packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData?.get(metaName)?.toString() ?: ""
} catch (e: Exception) {
    e.printStackTrace()
    ""
}

fun Context.androidId(): String {
    var androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
    if (TextUtils.isEmpty(androidId)) {
        androidId = ""
    }
    return androidId
}

//获取IMEI或者AndroidId唯一设备ID
@SuppressLint("MissingPermission")
fun Context.imei(): String = try {
    (getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).let {
        // Before API 26 the IMEI is read through deviceId, from 26 on through imei; a null result
        // falls back to the Android ID, and any exception, such as a denied phone-state
        // permission, yields an empty string.
        val imei = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            it.deviceId
        } else {
            it.imei
        }
        imei ?: androidId()
    }
} catch (e: Exception) {
    ""
}

//获取MAC
fun Context.macAddress(): String {
    val strMacAddr: String
    val buffer = java.lang.StringBuffer()
    try {
        // Tries eth1 first, then wlan0; if neither interface exists, or a SocketException occurs,
        // the fixed string below is returned.
        val netInterface = NetworkInterface.getByName("eth1") ?: NetworkInterface.getByName("wlan0")
                ?: return "02:00:00:00:00:02"

        val macBytes = netInterface.hardwareAddress
        macBytes?.forEach {
            // Each byte becomes two uppercase hex digits plus a colon, then the trailing colon is
            // dropped: bytes 0x1A, 0xFF give "1A:FF:" then "1A:FF". A null hardware address leaves
            // the buffer empty and returns an empty string.
            buffer.append(String.format("%02X:", it))
        }
        if (buffer.isNotEmpty()) {
            buffer.deleteCharAt(buffer.length - 1)
        }
        strMacAddr = buffer.toString()
    } catch (e: SocketException) {
        e.printStackTrace()
        return "02:00:00:00:00:02"
    }
    return strMacAddr
}

//是否有SIM卡
fun FragmentActivity.hasSIM(): Boolean {
    val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    val simState = telephonyManager.simState
    var result = true
    // Only an absent or unknown SIM state counts as no SIM; every other state, including locked or
    // not ready, returns true.
    when (simState) {
        TelephonyManager.SIM_STATE_ABSENT -> result = false
        TelephonyManager.SIM_STATE_UNKNOWN -> result = false
    }
    return result
}

fun Context.isInstalled(packageName: String): Boolean =
        try {
            // Only the lookup's success matters; NameNotFoundException means not installed, while
            // other exceptions propagate.
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

fun model(): String {
    var mobileType = Build.MODEL
    if (TextUtils.isEmpty(mobileType)) {
        mobileType = "unknown"
    }
    return mobileType
}

fun brandName(): String = Build.MANUFACTURER ?: ""

fun deviceBrand(): String = Build.BRAND ?: ""

fun Context.isPad(): Boolean {
    // Masks out the size bits of screenLayout and treats large and xlarge screens as a tablet.
    return resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
}

//获取时区----- GMT+08
fun getTimeZoneGMT(): String {
    val timezone = TimeZone.getDefault()
    val symbol: String
    val rawOffset = timezone.rawOffset
    symbol = if (rawOffset >= 0) {
        "+"
    } else {
        "-"
    }

    // Splits the raw offset, in milliseconds and without daylight saving, into whole hours and
    // minutes: 28,800,000 gives hour 8 and "GMT+08", -18,000,000 gives "GMT-05".
    val hour = abs(rawOffset) / (60 * 60 * 1000)
    val min = abs(rawOffset) % (60 * 60 * 1000) / (60 * 1000)

    val hourText = String.format("%1\$02d", hour)
    String.format("%1\$02d", min)
    return "GMT$symbol$hourText"
}

//获取SIM卡的数据
fun Context.getSimInfos() {
    try {
        val cr = applicationContext.contentResolver
        val uri = Uri.parse("content://telephony/siminfo")
        // Queries the telephony siminfo provider for the listed columns and walks every row before
        // closing the cursor; any exception, including lack of access, is swallowed.
        val cursor = cr.query(uri,
                arrayOf("_id", "icc_id", "sim_id",
                        "display_name", "carrier_name",
                        "name_source", "color", "number",
                        "display_number_format", "data_roaming",
                        "mcc", "mnc"),
                null, null, null)
        cursor?.let {
            while (it.moveToNext()) {
            }
            cursor.close()
        }
    } catch (e: Exception) {
    }
}

/**
 * Runs the block with the receiver as an Activity only when it is one; a null or non-Activity
 * context does nothing. Being inline, the block may return from the caller.
 */
inline fun Context?.actionContextAsActivity(action: Activity.() -> Unit) {
    (this as? Activity)?.let { action(it) }
}
