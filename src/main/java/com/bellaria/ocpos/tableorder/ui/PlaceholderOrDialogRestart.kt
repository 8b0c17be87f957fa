/*
 * Restart callback that re-runs one of two composables with captured arguments. Kind 0 redraws
 * Strings.Placeholder for a menu item and text. Any other kind redraws TODialog with a back
 * callback and heading. Both shapes share two untyped slots, so the public constructor used
 * decides which casts invoke makes later.
 */
package com.bellaria.ocpos.tableorder.ui

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.bellaria.ocpos.tableorder.data.models.MenuItem

class PlaceholderOrDialogRestart private constructor(private val first: Any?, private val second: Any?, private val flag: Boolean, private val changedFlags: Int, private val kind: Byte) : (Composer, Int) -> Unit {
    constructor(item: MenuItem, text: String, flag: Boolean, changedFlags: Int) : this(item, text, flag, changedFlags, 0)

    constructor(onBack: () -> Unit, flag: Boolean, heading: ComposableLambdaImpl, changedFlags: Int) : this(onBack, heading, flag, changedFlags, 1)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        when (kind.toInt()) {
            0 -> {
                val item = this.first as MenuItem
                val text = this.second as String
                // The incoming changed argument is not used; the stored flags are passed on with
                // their lowest bit set.
                Strings.Placeholder(item, text, flag, composer, AnchoredGroupPath.updateChangedFlags(changedFlags or 0x00000001))
            }
            else -> {
                val onBack = this.first as () -> Unit
                val heading = this.second as ComposableLambdaImpl
                TODialog(onBack, flag, heading, composer, AnchoredGroupPath.updateChangedFlags(changedFlags or 0x00000001))
            }
        }
    }
}
