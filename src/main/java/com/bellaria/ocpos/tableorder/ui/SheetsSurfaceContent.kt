/*
 * Shows the cart panel as a fixed-width sheet at the end of a full-screen box. Taps on the box
 * call onClose through SheetsSendGuard, so they do nothing while a send is in flight. The sheet
 * has an empty click handler, so taps on it are consumed there and never reach the box.
 */
package com.bellaria.ocpos.tableorder.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bellaria.ocpos.tableorder.data.models.Cart
import com.bellaria.ocpos.tableorder.session.SendState
import com.bellaria.ocpos.tableorder.session.TableSession
import com.bellaria.ocpos.tableorder.ui.theme.Brand

/**
 * The cart side sheet, aligned to the end of the screen. Tapping outside it
 * closes it while no send is in flight; taps on the sheet itself are absorbed.
 */
@Composable
internal fun SheetsSurfaceContent(
    cart: Cart,
    session: TableSession,
    sending: SendState.Sending?,
    strings: UiStrings,
    onClose: () -> Unit,
) {
    // The guard is remembered with sending and onClose as keys, so it is rebuilt when the send
    // state changes; a guard from an earlier composition would keep the old sending value.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = remember(sending, onClose) { SheetsSendGuard(sending, onClose) },
            )
            .padding(16.dp),
        contentAlignment = Alignment.CenterEnd,
    ) {
        Surface(
            modifier = Modifier
                .fillMaxHeight()
                .width(520.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) {},
            shape = RoundedCornerShape(24.dp),
            color = Brand.palette.card,
        ) {
            // onClose is passed unguarded; the cart content shows its Close button only when
            // sending is null.
            SheetsCartContent(cart, session, sending, strings, onClose)
        }
    }
}
