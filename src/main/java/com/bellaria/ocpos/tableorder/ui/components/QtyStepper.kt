/*
 * Draws a quantity control as a row of a minus button, the centred number and a plus button, with
 * each button disabled at its bound. The stepper keeps no count of its own: it reports value minus
 * or plus one through onValueChange, and the caller must pass the new value back in. StepButton
 * draws each round button, navy when enabled and in the line colour when not. Both functions open
 * a restart group and, on closing it, register an object holding their arguments so the same call
 * can be replayed.
 */
package com.bellaria.ocpos.tableorder.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.bellaria.ocpos.tableorder.ui.theme.Brand

/** A quantity between [min] and [max] with − and + buttons of [size]. */
@Composable
fun QtyStepper(
    value: Int, onValueChange: (Int) -> Unit, min: Int, max: Int, size: Float,
    composer: Composer? = null, changed: Int = 0, default: Int = 0,
) {
    // A composer passed in is used; otherwise the current composer is.
    val c = composer as ComposerImpl? ?: currentComposer
        c.startRestartGroup(-1427024553)
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Disabled once value reaches min, so with min 1 and value 1 no 0 is ever reported.
        StepButton(Icons.Filled.Remove, value > min, size, { onValueChange(value - 1) })
        // A fixed width of 1.4 times the button size, for example 56 for size 40, keeps the row
        // from shifting as the digits change.
        Text(
            value.toString(), Modifier.width(size * 1.4f), color = Brand.palette.ink, fontSize = 20.sp,
            fontWeight = FontWeight.Bold, textAlign = TextAlign.Center,
        )
        StepButton(Icons.Filled.Add, value < max, size, { onValueChange(value + 1) })
    }
    // This must pair with startRestartGroup above; a non-null scope is given QtyStepperContent to
    // replay this call.
    c.endRestartGroup()?.updateScope(QtyStepperContent(value, onValueChange, min, max, size, changed, default))
}

/** A round step button; its icon reads as − or + for the screen's reader. */
@Composable
fun StepButton(icon: ImageVector, enabled: Boolean, size: Float, onClick: () -> Unit, composer: Composer? = null, changed: Int = 0) {
    val c = composer as ComposerImpl? ?: currentComposer
        c.startRestartGroup(1790344178)
    Box(
        Modifier.size(size).clip(CircleShape).background(if (enabled) Brand.palette.navy else Brand.palette.line)
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // Only an icon whose name matches the Add icon's reads "+"; any other icon reads "-".
        Icon(icon, if (icon.name == Icons.Filled.Add.name) "+" else "-", tint = 0xFFFFFFFFL)
    }
    c.endRestartGroup()?.updateScope(StepButtonContent(icon, enabled, size, onClick, changed))
}
