/*
 * Builds a lazy grid's content as a callable object: invoking it on a LazyGridScope adds one cell
 * per staff-call entry, and each cell receives the same list, map, session and strings.
 */
package com.bellaria.ocpos.tableorder.ui

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.bellaria.ocpos.tableorder.data.StaffCallItem
import com.bellaria.ocpos.tableorder.session.TableSession

class SheetsLazyGridContent(
    private val list: List<StaffCallItem>,
    private val map: SnapshotStateMap<String, Int>,
    private val session: TableSession,
    private val strings: UiStrings,
) : Function1<LazyGridScope, Unit> {
    override fun invoke(content: LazyGridScope): Unit = content.run {
        // Items carry no keys; each cell gets only its position, from 0 to list.size - 1.
        items(
            count = list.size,
        ) { index ->
            StaffCallItemCell(list, map, session, strings)(this, index)
        }
    }
}
