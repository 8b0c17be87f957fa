package com.bellaria.ocpos.tableorder.ui

import androidx.compose.runtime.MutableState
import com.bellaria.ocpos.tableorder.session.TableSession
import kotlinx.coroutines.CoroutineScope

/**
 * Click handlers of the gate screens; kind 0 submits the pairing form, kind 1 presses one key of
 * the PIN pad.
 */
@Suppress("UNCHECKED_CAST")
class PairingOrPinClick private constructor(
    private val kind: Byte,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: MutableState<*>,
    private val fifth: Any?,
) : () -> Unit {
    constructor(scope: CoroutineScope, code: MutableState<*>, registering: MutableState<*>, error: MutableState<*>, session: TableSession) :
        this(0, scope, code, registering, error, session)

    /** [key] pressed on the pad for [pin]; [state] holds the digits so far, [wrongPin] the error flag. */
    constructor(key: String, pin: String, function: Function0<*>, wrongPin: MutableState<*>, state: MutableState<*>) :
        this(1, key, pin, function, wrongPin, state)

    override fun invoke() {
        when (kind.toInt()) {
            0 -> Strings.submitPairing(
                first as CoroutineScope, second as MutableState<*>, third as MutableState<*>, fourth, fifth as TableSession,
            )
            else -> {
                val key = first as String
                val pin = second as String
                val wrongPin = fourth as MutableState<Boolean>
                val entered = fifth as MutableState<String>
                when (key) {
                    "C" -> entered.value = ""
                    "\u232b" -> entered.value = entered.value.dropLast(1)
                    else -> {
                        wrongPin.value = false
                        entered.value += key
                        // A full-length entry is checked at once: the right PIN opens, a wrong one
                        // is cleared and flagged.
                        if (entered.value.length >= pin.length) {
                            if (entered.value == pin) {
                                (third as Function0<*>).invoke()
                            } else {
                                wrongPin.value = true
                            }
                            entered.value = ""
                        }
                    }
                }
            }
        }
    }
}
