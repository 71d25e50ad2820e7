/*
 * Selectable saved work described by path and type; a null isSelected means unselected, and the
 * extension builds an unselected entry with MY_WORKS_ADD_FLAG as its path.
 */
package red.maw.qq.db.beans

import java.io.Serializable

class MyMakerWorkBean(
    val path: String,
    val type: String,
    isSelected: Boolean? = false,

    ): CanSelected(isSelected == true), Serializable {
    override val imgPath: String
        get() = path

}

const val MY_WORKS_ADD_FLAG = "ADD"

fun String.getAddFlagWorkBeanByType() = MyMakerWorkBean(MY_WORKS_ADD_FLAG, this)
