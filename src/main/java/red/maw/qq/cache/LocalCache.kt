/*
 * Shared top-level weak-keyed map plus the emoji mix JSON asset name.
 */
package red.maw.qq.cache

import java.util.WeakHashMap

val weakHashMap: WeakHashMap<String, Any> = WeakHashMap()
val EMOJI_MIX_JSON_NAME = "emoji_mix_element.json"
