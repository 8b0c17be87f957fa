/*
 * Restarts a FilledPill: invoke calls Strings.FilledPill again with the captured arguments and
 * passes changedFlags with bit 0 set through AnchoredGroupPath.updateChangedFlags; invoke's own
 * changed argument is not used.
 */
package com.bellaria.ocpos.tableorder.ui

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class FilledPillRestart(private val text: String, private val modifier: Modifier, private val enabled: Boolean, private val color: Long, private val onClick: () -> Unit, private val changedFlags: Int, private val flags: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        Strings.FilledPill(text, modifier, enabled, color, onClick, composer, AnchoredGroupPath.updateChangedFlags(changedFlags or 0x00000001), flags)
    }
}
