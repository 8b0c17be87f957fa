/*
 * Lays out the cart panel as one padded column with a header, a line list that takes all leftover
 * height, an unavailability warning, the subtotal and a footer. The footer shows Close and Place
 * order when sending is null, and otherwise a spinner row whose text follows sending.waiting.
 * Clear and Place order clicks use handlers built by SheetsAction from the session, while Close
 * calls onClose directly.
 */
package com.bellaria.ocpos.tableorder.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bellaria.ocpos.tableorder.data.models.Cart
import com.bellaria.ocpos.tableorder.session.SendState
import com.bellaria.ocpos.tableorder.session.TableSession
import com.bellaria.ocpos.tableorder.ui.Strings.FilledPill
import com.bellaria.ocpos.tableorder.ui.Strings.OutlinePill
import com.bellaria.ocpos.tableorder.ui.theme.Brand

/**
 * The cart header, line list, subtotal and action row (Close / Place order),
 * or a status pill while an order is being sent. The list scrolls
 * independently so the totals and actions always stay visible.
 */
@Composable
internal fun SheetsCartContent(
    cart: Cart,
    session: TableSession,
    sending: SendState.Sending?,
    strings: UiStrings,
    onClose: () -> Unit,
) {
    Column(Modifier.padding(28.dp)) {
        // Header
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                strings.cart,
                color = Brand.palette.ink,
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold,
            )
            Spacer(Modifier.width(10.dp))
            // The badge sums quantities rather than counting lines, so lines with qty 2 and 3 show
            // 5; it is hidden for an empty cart rather than showing 0.
            if (cart.lines.isNotEmpty()) {
                Text(
                    cart.lines.sumOf { it.qty }.toString(),
                    color = Brand.palette.accent,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
            // The weighted spacer takes the free width and pushes the clear action to the row's
            // end.
            Spacer(Modifier.weight(1f))
            // Clear is offered only when there is something to clear and no send is in flight, so
            // the cart cannot be emptied while an order is being sent.
            if (cart.lines.isNotEmpty() && sending == null) {
                Text(
                    strings.clearCart,
                    color = Brand.palette.inkSoft,
                    fontSize = 16.sp,
                    modifier = Modifier
                        .clickable(onClick = SheetsAction(session, 6))
                        .padding(8.dp),
                )
            }
        }
        Spacer(Modifier.height(12.dp))
        HorizontalDivider(color = Brand.palette.line)

        // Lines (or the empty message)
        if (cart.lines.isEmpty()) {
            // Both branches take weight(1f) of the column, so the empty message and the list fill
            // the same space and the warning, subtotal and footer stay at the bottom either way.
            Box(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                Text(strings.emptyCart, color = Brand.palette.inkSoft, fontSize = 20.sp)
            }
        } else {
            // The list scrolls inside its weighted height, so a long cart never pushes the
            // subtotal or buttons off screen.
            LazyColumn(modifier = Modifier.weight(1f)) {
                // One row and divider per line (CartRowItem), keyed by line id, so two lines of the
                // same item keep apart.
                ListContentOrToggle(cart, session, sending, 0).invoke(this)
            }
        }

        // The warning shows when the session reports at least one line unavailable; it does not
        // block ordering itself, which follows session.canOrder below.
        if (cart.lines.any { session.isUnavailable(it) }) {
            Spacer(Modifier.height(12.dp))
            Text(strings.unavailableInCart, color = Brand.palette.danger, fontSize = 16.sp)
        }

        // Subtotal
        Spacer(Modifier.height(16.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(strings.subtotal, color = Brand.palette.inkSoft, fontSize = 20.sp)
            Spacer(Modifier.weight(1f))
            // The amount is cart.subTotal as held on the cart, formatted by money, not summed
            // here.
            Text(
                money(cart.subTotal),
                color = Brand.palette.ink,
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold,
            )
        }
        Spacer(Modifier.height(16.dp))

        // Actions, or a single status pill while sending.
        if (sending != null) {
            // While sending, this one row replaces both buttons, so neither Close nor Place order
            // can be tapped until sending is null again.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp))
                    .background(Brand.palette.paper, RectangleShape)
                    .padding(18.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(26.dp),
                    color = Brand.palette.heading,
                    strokeWidth = 3.dp,
                )
                Spacer(Modifier.width(14.dp))
                // sending.waiting picks the waiting-for-POS text over the plain sending text, and
                // the weight lets long text wrap beside the spinner.
                Text(
                    if (sending.waiting) strings.waitingForPos else strings.sending,
                    color = Brand.palette.ink,
                    fontSize = 17.sp,
                    modifier = Modifier.weight(1f),
                )
            }
        } else {
            Row(verticalAlignment = Alignment.Top) {
                OutlinePill(strings.close, null, { onClose() })
                Spacer(Modifier.width(12.dp))
                // Enabled state comes from session.canOrder, and the weight stretches the button
                // over the width left after Close.
                FilledPill(
                    strings.placeOrder,
                    modifier = Modifier.weight(1f),
                    enabled = session.canOrder,
                    onClick = SheetsAction(session, 7),
                )
            }
        }
    }
}
