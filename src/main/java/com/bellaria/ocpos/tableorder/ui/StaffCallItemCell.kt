/*
 * Draws one grid cell for a staff-call item, reading its count from a snapshot map shared by all
 * cells and keyed by item code. Tapping the tile goes through StaffCallQtySet and the stepper goes
 * through StaffCallQtyChange, and both write back into that map. Because the map is snapshot
 * state, each write redraws the cells that read it.
 */
package com.bellaria.ocpos.tableorder.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.copy
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bellaria.ocpos.tableorder.data.StaffCallItem
import com.bellaria.ocpos.tableorder.session.TableSession
import com.bellaria.ocpos.tableorder.ui.components.QtyStepper
import com.bellaria.ocpos.tableorder.ui.theme.Brand

// 스태프콜 항목 셀 하나. 선택된 타일(수량 > 0)은 강조색 테두리와 배경을 쓰고,
// label이 비면 UiStrings.staffCallLabel로 이름을 만든다.
internal class StaffCallItemCell(
    private val items: List<StaffCallItem>,
    private val qty: SnapshotStateMap<String, Int>,
    private val session: TableSession,
    private val strings: UiStrings,
) : Function2<LazyGridItemScope, Int, Unit> {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        val item = items[index]
        // A code missing from the map counts as 0, so the tile draws as unselected.
        val q = qty[item.code] ?: 0
        val cell = Modifier
            .clip(RoundedCornerShape(16.dp))
            .border(2.dp, if (q > 0) Brand.palette.heading else Brand.palette.line, RoundedCornerShape(16.dp))
            .background(if (q > 0) Brand.palette.heading.copy(alpha = 0.10f) else Brand.palette.card)
            .clickable(onClick = remember(session, item.code, q) { StaffCallQtySet(session, qty, item.code, q) })
            .padding(horizontal = 10.dp, vertical = 18.dp)
        Column(modifier = cell, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            // Items with an empty label get a name built from their code.
            Text(item.label.ifEmpty { strings.staffCallLabel(item.code) }, color = Brand.palette.ink, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(12.dp))
            // This callback is keyed only on session and code, since it takes the new value as an
            // argument and holds no quantity.
            QtyStepper(q, remember(session, item.code) { StaffCallQtyChange(session, qty, item.code) }, 0, 20, 36.dp)
        }
    }
}
