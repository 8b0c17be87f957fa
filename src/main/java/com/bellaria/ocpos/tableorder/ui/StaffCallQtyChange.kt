/*
 * A stepper callback that touches the session, then stores the chosen count for one staff-call
 * code in the shared map.
 */
package com.bellaria.ocpos.tableorder.ui

import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.bellaria.ocpos.tableorder.session.TableSession

internal class StaffCallQtyChange(
    private val session: TableSession,
    private val qty: SnapshotStateMap<String, Int>,
    private val code: String,
) : (Int) -> Unit {
    override fun invoke(value: Int) { session.touch(); qty[code] = value }
}
