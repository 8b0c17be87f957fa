/*
 * Draws the confirmation for unregistering this tablet in two layers chosen by classId. With 0 it
 * draws a rounded card at most 460 dp wide. Inside that card it builds and calls a second instance
 * with classId 1, which draws the title, the explanation and the Cancel and Unregister buttons. So
 * one instance created with classId 0 draws the whole dialog. Cancel sets showDialog to false
 * through TriStateSet kind 2. Unregister passes session, onUnregistered and showDialog to
 * LanguagePickOrUnregister with kind 1.
 */
package com.bellaria.ocpos.tableorder.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bellaria.ocpos.tableorder.session.TableSession
import com.bellaria.ocpos.tableorder.ui.Strings.FilledPill
import com.bellaria.ocpos.tableorder.ui.Strings.OutlinePill
import com.bellaria.ocpos.tableorder.ui.theme.Brand

class UnregisterDialogContent(
    private val session: TableSession,
    private val onUnregistered: () -> Unit,
    private val showDialog: MutableState<Boolean>,
    private val classId: Byte,
) {
    @Composable
    operator fun invoke() {
        when (classId.toInt()) {
            // Dialog card that hosts the unregister confirmation
            0 -> Surface(
                modifier = Modifier.widthIn(max = 460.dp),
                shape = RoundedCornerShape(20.dp),
                color = Brand.palette.card,
            ) {
                // A new inner instance is built each time the card recomposes, carrying the same
                // session, callback and dialog state.
                UnregisterDialogContent(session, onUnregistered, showDialog, 1)()
            }
            else -> Column(Modifier.padding(28.dp)) {
                Text("Unregister this tablet?", fontSize = 20.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(8.dp))
                Text(
                    "This tablet stops ordering and asks for a pairing code again. The store's tablet count only frees up when it is released on the POS.",
                    color = Brand.palette.inkSoft,
                    fontSize = 15.sp,
                )
                Spacer(Modifier.height(20.dp))
                Row {
                    // The cast lets TriStateSet take the state, and kind 2 writes false; it is
                    // remembered without keys, so it stays bound to the first showDialog instance.
                    val onCancel = remember { TriStateSet(showDialog as MutableState<Boolean?>, 2) }
                    OutlinePill("Cancel", null, onCancel)
                    Spacer(Modifier.width(12.dp))
                    val danger = Brand.palette.danger
                    // Rebuilt only when session or onUnregistered changes; a new showDialog
                    // instance alone does not rebuild it.
                    val onUnregister = remember(session, onUnregistered) {
                        LanguagePickOrUnregister(session, onUnregistered, showDialog, 1)
                    }
                    FilledPill("Unregister", color = danger, onClick = onUnregister)
                }
            }
        }
    }
}
