/*
 * The no-argument constructor gives an empty store, tax "0" and the default calls.
 */
package com.bellaria.ocpos.tableorder.data

/** 店舗情報（テーブル注文用）。 */
data class StoreInfo(
    val storeId: String,
    val storeName: String,
    val taxRatePercent: String,
    val staffCalls: List<StaffCallItem>
) {
    constructor() : this("", "", "0", StaffCallItem.DEFAULTS)
}
