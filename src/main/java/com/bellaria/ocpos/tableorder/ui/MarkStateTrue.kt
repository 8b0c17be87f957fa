package com.bellaria.ocpos.tableorder.ui

import androidx.compose.runtime.MutableState

/** Sets [ifTrueState] to true when [flag] is set, otherwise sets [ifFalseState] to true. */
private class MarkStateTrue(
    private val flag: Boolean,
    private val ifTrueState: MutableState<Boolean>,
    private val ifFalseState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Only ever sets one state to true; neither is reset to false here.
        if (flag) ifTrueState.value = true else ifFalseState.value = true
    }
}
