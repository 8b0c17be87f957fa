/*
 * DEFAULTS holds five codes with empty labels and is used when the reply has no staffCalls array.
 */
package com.bellaria.ocpos.tableorder.data

/** スタッフ呼び出しの 1 件。 */
data class StaffCallItem(val code: String, val label: String) {
    companion object {
        val DEFAULTS = arrayListOf(
            StaffCallItem("WATER", ""),
            StaffCallItem("UTENSILS", ""),
            StaffCallItem("PLATES", ""),
            StaffCallItem("NAPKINS", ""),
            StaffCallItem("STAFF", ""),
        )
    }
}
