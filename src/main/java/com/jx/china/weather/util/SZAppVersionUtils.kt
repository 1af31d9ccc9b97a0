package com.jx.china.weather.util

/**
 * App version helper: tells whether the server's version is newer than the installed one.
 */
object SZAppVersionUtils {

    /**
     * Compares dotted versions part by part as numbers ("2.10.0" is newer than "2.9.1"); a missing
     * part counts as 0 and letters such as a leading "V" are ignored. True only when newVersion is
     * greater than current.
     */
    fun isUpdate(current: String?, newVersion: String?): Boolean {
        val a = parts(current)
        val b = parts(newVersion)
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            if (y != x) return y > x
        }
        return false
    }

    private fun parts(version: String?): List<Int> =
        version.orEmpty().split(".").map { it.filter(Char::isDigit).toIntOrNull() ?: 0 }
}
