package com.jx.china.weather.util

/**
 * Stands in for the number formatter: writes a whole number in Chinese numerals, e.g. 4718 gives
 * "四千七百一十八" and 4700 gives "四千七百".
 */
object SZNumberFormat {
    private val NUMS = arrayOf("零", "一", "二", "三", "四", "五", "六", "七", "八", "九")
    private val UNITS = arrayOf("", "十", "百", "千")

    fun formatInteger(num: Int): String {
        if (num >= 10000) {
            val rest = num % 10000
            return formatInteger(num / 10000) + "万" + (if (rest in 1..999) "零" else "") + (if (rest > 0) formatInteger(rest) else "")
        }
        if (num == 0) return NUMS[0]
        val s = num.toString()
        val sb = StringBuilder()
        for (i in s.indices) {
            val n = s[i] - '0'
            if (n == 0) {
                // Zeros inside the number read as one "零"; trailing zeros are dropped below.
                if (!sb.endsWith(NUMS[0])) sb.append(NUMS[0])
            } else {
                sb.append(NUMS[n]).append(UNITS[s.length - 1 - i])
            }
        }
        return sb.toString().trimEnd('零')
    }
}
