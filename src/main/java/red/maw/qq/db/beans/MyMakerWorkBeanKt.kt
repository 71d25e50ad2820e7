@file:JvmName("MyMakerWorkBeanKt")

package red.maw.qq.db.beans

/**
 * Used as a path value to mark the add-entry item rather than a stored work.
 */
const val MY_WORKS_ADD_FLAG = "ADD"

/**
 * The receiver becomes the type; the path is the ADD marker, not a real file path.
 */
fun String.getAddFlagWorkBeanByType() = MyMakerWorkBean(MY_WORKS_ADD_FLAG, this)
