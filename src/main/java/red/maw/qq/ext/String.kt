/*
 * Extension helpers that build image URLs and turn asset file names into database names.
 */
package red.maw.qq.ext

import red.maw.qq.consts.Hosts

fun String.toRealMixUrl():String{
    return Hosts.url("https://www.gstatic.com/android/keyboard/emojikitchen/" + this)
}

fun String.assetName2DbName():String{
    // Example: "a_b.svg" becomes "ua-ub".
    return "u" + this.replace("_","-u").replace(".svg","")
}
