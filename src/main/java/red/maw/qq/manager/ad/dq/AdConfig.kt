/*
 * Holds two banner ad type strings, each written as a size pair.
 */
package red.maw.qq.manager.ad.dq

// 穿山甲广告类型
val BANNER_AD_TYPE_600x300 = "600x300"
val BANNER_AD_TYPE_600x150 = "600x150"
