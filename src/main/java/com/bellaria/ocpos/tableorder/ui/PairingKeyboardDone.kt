/*
 * Keyboard action for the pairing field: whatever the argument, it calls Strings.submitPairing
 * with the same scope, code, registering, error and session that the form's button handler uses.
 */
package com.bellaria.ocpos.tableorder.ui

import androidx.compose.runtime.MutableState
import com.bellaria.ocpos.tableorder.session.TableSession
import kotlinx.coroutines.CoroutineScope

class PairingKeyboardDone(
    val scope: CoroutineScope,
    val code: MutableState<*>,
    val registering: MutableState<*>,
    val error: MutableState<*>,
    val session: TableSession
) : Function1<Any?, Any?> {
    override fun invoke(runner: Any?): Any? {
        Strings.submitPairing(scope, code, registering, error, session)
        return Unit
    }
}
