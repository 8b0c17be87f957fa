package com.bellaria.ocpos.tableorder.net

import org.json.JSONObject

object TableContext {
    /** The store and table a pairing binds this tablet to, as the POS's pairing reply gives them. */
    data class Table(val tabletId: String, val storeId: String, val storeName: String, val tableName: String) {
        constructor(json: JSONObject) : this(
            json.optString("tabletId"), json.optString("storeId"), json.optString("storeName"), json.optString("tableName")
        )
    }
}
