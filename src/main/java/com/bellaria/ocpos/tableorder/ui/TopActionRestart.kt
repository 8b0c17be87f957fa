/*
 * Recomposes TopAction with the captured icon, text and click handler, passing the saved flags
 * with bit 0 set through updateChangedFlags instead of the changed value invoke receives.
 */
package com.bellaria.ocpos.tableorder.ui

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.ImageVector

class TopActionRestart(private val vector: ImageVector, private val text: String, private val onClick: () -> Unit, private val changedFlags: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        Strings.TopAction(vector, text, onClick, composer, AnchoredGroupPath.updateChangedFlags(changedFlags or 0x00000001))
    }
}
