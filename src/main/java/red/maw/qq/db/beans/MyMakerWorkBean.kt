package red.maw.qq.db.beans

import java.io.Serializable

class MyMakerWorkBean(
    val path: String,
    val type: String,
    isSelected: Boolean? = false,

    ): CanSelected(isSelected == true), Serializable {
    /**
     * The work's own file path is what selection views display.
     */
    override val imgPath: String
        get() = path

}
