/*
 * Suspend helpers that write Compose state: one ends a stored press on an interaction source, the
 * other raises an idle flag after the session's configured delay.
 */
package com.bellaria.ocpos.tableorder.ui

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import com.bellaria.ocpos.tableorder.session.TableSession
import kotlinx.coroutines.delay

private suspend fun releasePress(
    source: MutableInteractionSource?,
    accepted: Boolean,
    pressState: MutableState<PressInteraction.Press?>
) {
    // Without a stored press there is nothing to end, and clearing it afterwards makes a repeat
    // call a no-op.
    val press = pressState.value ?: return
    source?.emit(if (accepted) PressInteraction.Release(press) else PressInteraction.Cancel(press))
    pressState.value = null
}

internal suspend fun runIdleTimer(
    session: TableSession,
    registered: Boolean,
    idleState: MutableState<Boolean>,
    adminState: MutableState<Boolean>
) {
    // Reset first, so each call clears idle even when no timer starts.
    idleState.value = false
    val idleSeconds = session.settings.idleSeconds.toLong()
    if (idleSeconds > 0L && !adminState.value && registered) {
        // Seconds become milliseconds, e.g. 90 gives 90000; zero or less disables the timer, and
        // cancellation during the delay leaves idle false.
        delay(idleSeconds * 1000L)
        idleState.value = true
    }
}
