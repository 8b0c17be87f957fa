/*
 * Restarts OutlinePill by calling Strings.OutlinePill again with the captured text, modifier and
 * onClick, and with changedFlags with bit 0 set. invoke's own changed argument is unused.
 */
package com.bellaria.ocpos.tableorder.ui

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class OutlinePillRestart(private val text: String, private val modifier: Modifier, private val onClick: () -> Unit, private val changedFlags: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        Strings.OutlinePill(text, modifier, onClick, composer, AnchoredGroupPath.updateChangedFlags(changedFlags or 0x00000001))
    }
}
