/*
 * Provides two small random helpers: an integer below a bound and a random RGB color string.
 */
package red.maw.qq.ext

import java.util.Locale
import java.util.Random

/**
 * 通用 随机数 范围为  0 <= result < max
 * @return Int 0 <= result < max
 */
fun getRandom(max: Int): Int {
    // Shuffles the whole range and takes its last element, so max must be at least 1; with 0 or
    // less the range is empty and last() throws.
    return (0 until max).shuffled().last()
}

fun randomColor(): String {
    // Each channel is 0 to 255 in uppercase hex, padded below to two digits, so 10, 255, 60 give
    // "#0AFF3C".
    val red = Integer.toHexString(Random().nextInt(256)).toUpperCase(Locale.ROOT)
    val green = Integer.toHexString(Random().nextInt(256)).toUpperCase(Locale.ROOT)
    val blue = Integer.toHexString(Random().nextInt(256)).toUpperCase(Locale.ROOT)
    return StringBuffer().apply {
        append("#")
        append(if (red.length == 1) "0$red" else red)
        append(if (green.length == 1) "0$green" else green)
        append(if (blue.length == 1) "0$blue" else blue)
    }.toString()
}
