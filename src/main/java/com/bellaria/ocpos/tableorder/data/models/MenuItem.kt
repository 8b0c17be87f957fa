/*
 * Describes a menu item whose price, availability and meta fields arrive as JSON text. Each field
 * is parsed only when asked for, and a fixed fallback is used when the text is blank or won't
 * parse.
 */
package com.bellaria.ocpos.tableorder.data.models

import java.math.BigDecimal
import java.math.RoundingMode
import org.json.JSONObject

data class MenuItem(
    @JvmField val menu_item_id: String,
    val menu_category_id: String?,
    val menu_id: String,
    val menu_item_name: String,
    val menu_item_desc: String,
    val base_price: String,              // 価格（JSON）
    val is_available:String,
    val is_special: Boolean,
    @JvmField val is_active: Boolean,
    @JvmField val is_void: Boolean,
    val is_taxable: Boolean,
    @JvmField val sort_order: Int,
    val  menu_item_meta :String?
) {
    /**
     * Blank or null meta becomes an empty object, so isSoldOut stays false unless the meta holds
     * soldOut.pos set to true.
     */
    fun getMeta(): JSONObject =
        runCatching { JSONObject(menu_item_meta?.ifBlank { "{}" } ?: "{}") }.getOrDefault(JSONObject())

    /** base_price の pos 価格（取得失敗時は 0） */
    fun getPrice(): BigDecimal {
        return runCatching {
            val jo = JSONObject(base_price.ifBlank{ "{}" })
            // Only the pos key is read, and a missing key gives 0.00. BigDecimal.valueOf goes
            // through the double's string form.
            BigDecimal.valueOf(jo.optDouble("pos", 0.0)).setScale(2, RoundingMode.HALF_UP)
        }.getOrDefault(BigDecimal.ZERO)
    }

    fun isAvailableOnPos(): Boolean {
        return runCatching {
            val jo = JSONObject(is_available.ifBlank{ "{}" })
            jo.optBoolean("pos", true)
        }.getOrDefault(true)     // 欠落時は表示ON
    }

    /** 売り切れ判定 */
    fun isSoldOut(): Boolean =
        getMeta().optJSONObject("soldOut")?.optBoolean("pos", false) ?: false
}
