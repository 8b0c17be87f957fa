/*
 * Holds a table's current order: table name, order id and number, priced lines with their
 * modifiers, and subtotal, tax and total. The secondary constructor gives an empty state that
 * carries only a table name, with a null order id and zero money values. The companion's from
 * copies each JSON field into this shape. It falls back to empty text, zero quantity or zero money
 * where keys are missing, and it turns each money string into a BigDecimal.
 */
package com.bellaria.ocpos.tableorder.net

import com.bellaria.ocpos.tableorder.data.models.CartModifier
import java.math.BigDecimal
import org.json.JSONObject

data class TableState(
    val tableName:String,
    val orderId: String?,
    val orderNumber: String,
    val items: List<Line>,
    val subTotal: BigDecimal,
    val taxTotal: BigDecimal,
    val total: BigDecimal
) {
    constructor(tableName: String = "") : this(
        tableName,
        null,
        "",
        emptyList(),
        BigDecimal.ZERO,
        BigDecimal.ZERO,
        BigDecimal.ZERO
    )

    data class Line(
        val name: String,
        val qty: Int,
        val unitPrice: BigDecimal,
        val modifiers:ArrayList<CartModifier>,
        val lineTotal: BigDecimal
    )

    companion object {
        /** Reads the POS's reply to /table/app/state; money comes as decimal text. */
        fun from(json: JSONObject): TableState {
            // A missing or empty key reads as "0". Any other text that is not a decimal makes the
            // BigDecimal constructor throw out of from.
            fun money(obj: JSONObject, key: String) = BigDecimal(obj.optString(key, "0").ifEmpty { "0" })
            val lines = json.optJSONArray("items")
            // orderId is null when the key is absent or holds JSON null. Absent items or modifiers
            // arrays give empty lists, so the !! calls run only when an array exists.
            return TableState(
                json.optString("tableName"),
                if (json.isNull("orderId")) null else json.optString("orderId"),
                json.optString("orderNumber"),
                (0 until (lines?.length() ?: 0)).map { i ->
                    val line = lines!!.getJSONObject(i)
                    val mods = line.optJSONArray("modifiers")
                    Line(
                        line.optString("name"), line.optInt("qty"), money(line, "unitPrice"),
                        (0 until (mods?.length() ?: 0)).mapTo(ArrayList()) { k ->
                            val m = mods!!.getJSONObject(k)
                            CartModifier(
                                m.optString("menu_item_modifier_id"), m.optString("menu_item_modifier_category_id"),
                                m.optString("name"), money(m, "price_adjustment")
                            )
                        },
                        money(line, "lineTotal")
                    )
                },
                money(json, "subTotal"), money(json, "taxTotal"), money(json, "total")
            )
        }
    }
}
