package com.bellaria.ocpos.tableorder.net

import com.bellaria.ocpos.tableorder.data.models.CartModifier
import java.math.BigDecimal

data class TableState(
    val tableName:String,
    val orderId: String?,
    val orderNumber: String,
    val items: List<Line>,
    val subTotal: BigDecimal,
    val taxTotal: BigDecimal,
    val total: BigDecimal
) {
    /**
     * Used when a table has no open order: null orderId, empty number and lines, all totals zero.
     */
    constructor(tableName: String = "") : this(
        tableName,
        null,
        "",
        emptyList(),
        BigDecimal.ZERO,
        BigDecimal.ZERO,
        BigDecimal.ZERO
    )

    /**
     * lineTotal is kept as passed in, not recomputed from qty and unitPrice.
     */
    data class Line(
        val name: String,
        val qty: Int,
        val unitPrice: BigDecimal,
        val modifiers:ArrayList<CartModifier>,
        val lineTotal: BigDecimal
    )

    companion object
}
