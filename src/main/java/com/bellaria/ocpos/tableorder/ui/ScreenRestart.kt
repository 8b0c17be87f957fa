/*
 * Restart callback that redraws one screen or dialog with the captured session and callback. Kinds
 * 0 to 6 draw the cart panel, admin, pairing, idle, menu, send-result overlay and staff-call
 * dialog in that order, and any other value draws the history dialog. The first argument must be
 * the composer. The second is not used; each branch passes its own fixed changed flags instead.
 */
package com.bellaria.ocpos.tableorder.ui

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import com.bellaria.ocpos.tableorder.session.TableSession

/**
 * Recomposition entry for the screens and dialogs that take a session and a callback;
 * kind selects the screen.
 */
class ScreenRestart(
    @JvmField val `f$0`: TableSession,
    @JvmField val `f$1`: Function0<*>,
    changed: Int,
    @JvmField val kind: Byte
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val function = this.`f$1`
        val session = this.`f$0`
        val composer = p1 as ComposerImpl
        // Matching is on the raw byte, so negative kinds also fall through to the history dialog.
        when (this.kind) {
            0.toByte() -> Strings.CartPanel(session, function, composer, AnchoredGroupPath.updateChangedFlags(57))
            1.toByte() -> Strings.AdminScreen(session, function, composer, AnchoredGroupPath.updateChangedFlags(9))
            2.toByte() -> Strings.PairingScreen(session, function, composer, AnchoredGroupPath.updateChangedFlags(9))
            3.toByte() -> Strings.IdleScreen(session, function, composer, AnchoredGroupPath.updateChangedFlags(9))
            4.toByte() -> Strings.MenuScreen(session, function, composer, AnchoredGroupPath.updateChangedFlags(9))
            5.toByte() -> Strings.SendResultOverlay(session, function, composer, AnchoredGroupPath.updateChangedFlags(57))
            6.toByte() -> Strings.StaffCallDialog(session, function, composer, AnchoredGroupPath.updateChangedFlags(57))
            else -> Strings.HistoryDialog(session, function, composer, AnchoredGroupPath.updateChangedFlags(57))
        }
        return Unit
    }
}
