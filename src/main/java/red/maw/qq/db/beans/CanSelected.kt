package red.maw.qq.db.beans

/**
 * An item of a list the user can select from; imgPath is the picture that stands for it.
 */
abstract class CanSelected(var isSelected: Boolean) {
    /**
     * Each subclass decides where its picture comes from.
     */
    abstract val imgPath: String
}
