package com.bellaria.ocpos.tableorder.ui

import androidx.compose.runtime.MutableState

/** kind 0은 상태를 비우고, 1은 켜고, 그 밖은 끈다. */
class TriStateSet(private val state: MutableState<Boolean?>, private val kind: Byte) : () -> Unit {
    /**
     * null is a third state, distinct from false. Only kind 0 produces it.
     */
    override fun invoke() {
        when (kind.toInt()) {
            0 -> state.value = null
            1 -> state.value = true
            else -> state.value = false
        }
    }
}
