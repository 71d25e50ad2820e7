/*
 * Holds one shared set of screen metrics, app version info and the default EventBus; the fields
 * are plain mutable vars that keep their defaults (1080×1920 px, 60 px status bar, 0 dp) until
 * other code assigns them.
 */
package red.maw.qq.consts

import kotlin.LazyThreadSafetyMode
import org.greenrobot.eventbus.EventBus

/**********************************************************************************
 * 说明：全局变量，它通过单例模式实现事实上的全局变量的生成
 *********************************************************************************/
class Global private constructor() {

    /** 屏幕的宽度(px)*/
    var screenWidth = 1080

    /** 屏幕的高度(px) */
    var screenHeight = 1920

    /** 屏幕的宽度(dp)*/
    var screenWidthDp = 0f

    /** 屏幕的高度(dp)*/
    var screenHeightDp = 0f

    /** 屏幕的状态栏高度(px) */
    var statusBarHeight = 60

    /** 版本名 */
    var versionName = ""

    /** 版本号 */
    var versionCode = 1

    /** 事件消息框 */
    val eventBus: EventBus = EventBus.getDefault() // Get the eventBus object.

    companion object {
        // Built once on first access, even when several threads race.
        val instance: Global by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { Global() }
    }
}
