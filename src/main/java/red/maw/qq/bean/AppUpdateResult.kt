package red.maw.qq.bean

/** The update server's updateInfo.json. */
data class AppUpdateResult(
    val version: Int,
    val versionName: String?,
    val isForceUpdate: Boolean,
    val downloadUrl: String?,
    val description: String?,
)
