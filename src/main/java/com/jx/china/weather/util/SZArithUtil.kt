package com.jx.china.weather.util

import java.math.BigDecimal
import java.math.RoundingMode

// Stand-in for the app's missing arithmetic helper: only the division the air detail screen uses.
object SZArithUtil {
    private const val DEF_DIV_SCALE = 10

    /**
     * v1 / v2 as a decimal, rounded half-up to 10 places (e.g. div(20, 40) = 0.5).
     */
    @JvmStatic
    fun div(v1: Int, v2: Int): Double {
        return BigDecimal(v1).divide(BigDecimal(v2), DEF_DIV_SCALE, RoundingMode.HALF_UP).toDouble()
    }
}
