/*
 * Models one ordered menu item with its modifiers, quantity and memo, and prices the line from the
 * unit price plus the modifier adjustments.
 */
package com.bellaria.ocpos.tableorder.data.models

import java.math.BigDecimal
import java.math.RoundingMode

data class CartLine(
    val lineId: Int,
    val menu_item_id: String,
    val menu_category_id: String?,
    val name: String,
    val unit_price: BigDecimal,
    val qty: Int,
    val modifiers: List<CartModifier>,
    val memo: String
) {
    /**
     * For example, unit 5.00 with adjustments 0.50 and 1.00 at qty 2 gives 6.50 × 2 = 13.00.
     */
    val lineTotal: BigDecimal
        get() {

            // 単価にオプション加算
            val unit = unit_price + modifiers.sumOf { it.price_adjustment }

            // 行合計
            return unit.multiply(BigDecimal(qty)).setScale(2, RoundingMode.HALF_UP)
        }

}
