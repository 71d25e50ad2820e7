/*
 * Static wrappers, callable from Java, over the Context versionCode and versionName extensions.
 */
package red.maw.qq.manager.update

import android.content.Context
import red.maw.qq.ext.versionCode
import red.maw.qq.ext.versionName

object AppInfoUtil {
    @JvmStatic
    fun getVersionCode(context: Context): Int = context.versionCode()

    @JvmStatic
    fun getVersionName(context: Context): String = context.versionName()
}
