package com.bellaria.ocpos.tableorder.ui

import androidx.compose.runtime.MutableState

/** The pairing code field's edit: keeps the first six digits typed and clears the last error. */
@Suppress("UNCHECKED_CAST")
class PairingCodeEdit(private val code: MutableState<*>, private val error: MutableState<*>, private val kind: Byte) : (String) -> Unit {
    override fun invoke(text: String) {
        (code as MutableState<String>).value = text.filter { it.isDigit() }.take(6)
        (error as MutableState<String?>).value = null
    }
}
