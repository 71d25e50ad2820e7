/*
 * Holds the kaomoji constants: a flag name string and two 16-entry arrays of resource IDs, one for
 * the submenu items and one for the string arrays of faces.
 */
package red.maw.qq.ext

import red.maw.qq.R

const val ADD_FLAG_NAME = "add.flag"

val menuIds = arrayOf(
    R.id.menu_sub_cat_1,
    R.id.menu_sub_cat_2,
    R.id.menu_sub_cat_3,
    R.id.menu_sub_cat_4,
    R.id.menu_sub_cat_5,
    R.id.menu_sub_cat_6,
    R.id.menu_sub_cat_7,
    R.id.menu_sub_cat_8,
    R.id.menu_sub_cat_9,
    R.id.menu_sub_cat_10,
    R.id.menu_sub_cat_11,
    R.id.menu_sub_cat_12,
    R.id.menu_sub_cat_13,
    R.id.menu_sub_cat_14,
    R.id.menu_sub_cat_15,
    R.id.menu_sub_cat_16
)

/**
 * The entries follow the same 1 to 16 order as menuIds, so index i in both arrays refers to the
 * same numbered category. Adding a category means extending both arrays at the same position.
 */
val kaomojisArray = arrayOf(
    R.array.string_array_smileys_1,
    R.array.string_array_smileys_2,
    R.array.string_array_smileys_3,
    R.array.string_array_smileys_4,
    R.array.string_array_smileys_5,
    R.array.string_array_smileys_6,
    R.array.string_array_smileys_7,
    R.array.string_array_smileys_8,
    R.array.string_array_smileys_9,
    R.array.string_array_smileys_10,
    R.array.string_array_smileys_11,
    R.array.string_array_smileys_12,
    R.array.string_array_smileys_13,
    R.array.string_array_smileys_14,
    R.array.string_array_smileys_15,
    R.array.string_array_smileys_16
)
