/*
 * Divides two doubles through BigDecimal at a set scale, rounding down by default, so 10.0 / 3.0
 * gives 3.33. A zero divisor throws.
 */
package cn.melberix.android.kids.lite.utils

import java.math.BigDecimal

object DecimalUtils {
    fun divide2(
        dividend: Double, divisor: Double, scale: Int = 2,
        roundingMode: Int = BigDecimal.ROUND_DOWN
    ): Float {
        val divide = BigDecimal.valueOf(dividend).divide(BigDecimal.valueOf(divisor), scale, roundingMode)
        return divide.toFloat()
    }
}
