package com.bellaria.ocpos.tableorder.ui

import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.bellaria.ocpos.tableorder.session.TableSession

// 스태프콜 타일 탭 — 수량이 0이면 1로, 아니면 그대로 둔다.
internal class StaffCallQtySet(
    private val session: TableSession,
    private val qty: SnapshotStateMap<String, Int>,
    private val code: String,
    private val n: Int,
) : () -> Unit {
    /**
     * n is the quantity captured when the tile was composed, so a selected tile's count is left
     * unchanged.
     */
    override fun invoke() { session.touch(); qty[code] = if (n == 0) 1 else n }
}
