/*
 * Recomposes TopBar with the captured session, strings and back, logout and home callbacks. The
 * flags it passes are the saved changedFlags with bit 0 set, run through updateChangedFlags, and
 * the changed argument that invoke receives is not passed on.
 */
package com.bellaria.ocpos.tableorder.ui

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import com.bellaria.ocpos.tableorder.session.TableSession

/** 상단 바를 다시 그리는 재구성 람다. */
class TopBarRestart(private val session: TableSession, private val strings: UiStrings, private val onBack: () -> Unit, private val onLogout: () -> Unit, private val onHome: () -> Unit, private val changedFlags: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        Strings.TopBar(session, strings, onBack, onLogout, onHome, composer, AnchoredGroupPath.updateChangedFlags(changedFlags or 0x00000001))
    }
}
