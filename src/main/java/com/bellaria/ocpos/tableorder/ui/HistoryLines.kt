/*
 * Adds one row per entry of state.items to the lazy list, with no key given, so rows are
 * identified by position. Each row shows the quantity and name in bold, then one "+ name" line per
 * modifier, with the formatted line total on the right.
 */
package com.bellaria.ocpos.tableorder.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bellaria.ocpos.tableorder.net.TableState
import com.bellaria.ocpos.tableorder.ui.theme.Brand

/** The order history's list: each ordered line with its quantity, modifiers and line total. */
class HistoryLines(private val state: TableState) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) = scope.items(state.items) { line ->
        Row(Modifier.padding(vertical = 8.dp)) {
            // weight(1f) gives the text column all the width the total leaves, so a long name
            // wraps instead of pushing the price off the row.
            Column(Modifier.weight(1f)) {
                Text("${line.qty} \u00d7 ${line.name}", color = Brand.palette.ink, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
                line.modifiers.forEach { Text("+ ${it.name}", color = Brand.palette.inkSoft, fontSize = 14.sp) }
            }
            Spacer(Modifier.width(12.dp))
            Text(money(line.lineTotal), color = Brand.palette.ink, fontSize = 18.sp)
        }
    }
}
