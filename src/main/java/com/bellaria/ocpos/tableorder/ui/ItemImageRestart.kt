/*
 * Restarts ItemImage by calling Strings.ItemImage again with the captured item, text, flag and
 * flags. Only 0x1 goes through updateChangedFlags, so neither changedFlags nor invoke's changed is
 * passed on.
 */
package com.bellaria.ocpos.tableorder.ui

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import com.bellaria.ocpos.tableorder.data.models.MenuItem

class ItemImageRestart(private val item: MenuItem, private val text: String, private val flag: Boolean, changedFlags: Int, private val flags: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        Strings.ItemImage(item, text, flag, composer, AnchoredGroupPath.updateChangedFlags(0x00000001), flags)
    }
}
