package com.bellaria.ocpos.tableorder.ui

import com.bellaria.ocpos.tableorder.session.SendState

/**
 * Runs [onIdle] only while no send is in flight.
 */
internal class SheetsSendGuard(
    private val sending: SendState.Sending?,
    private val onIdle: () -> Unit,
) : () -> Unit {
    override operator fun invoke() {
        // A null state means idle; any Sending value swallows the call.
        if (sending == null) onIdle()
    }
}
