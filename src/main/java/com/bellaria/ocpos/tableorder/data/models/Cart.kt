/*
 * Holds cart lines and sums their line totals into a subtotal rounded half-up to two decimals.
 */
package com.bellaria.ocpos.tableorder.data.models

import java.math.BigDecimal
import java.math.RoundingMode

data class Cart(
    val lines: List<CartLine> = emptyList()
) {
    val subTotal: BigDecimal
        get() = lines.fold(BigDecimal.ZERO) { acc, line ->
            acc + line.lineTotal
        }.setScale(2, RoundingMode.HALF_UP)
}
