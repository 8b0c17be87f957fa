/*
 * Filters text typed into an admin field before it reaches state: classId 0 keeps only digits, at
 * most eight, so "12a34-5678 9" becomes "12345678"; any other id stores the text as typed.
 */
package com.bellaria.ocpos.tableorder.ui

import androidx.compose.runtime.MutableState

class AdminFieldEdit(
    private val state: MutableState<String>,
    private val classId: Byte,
) : (String) -> Unit {
    override fun invoke(text: String) {
        when (classId.toInt()) {
            0 -> {
                // Keep only digits, at most 8 of them
                val builder = StringBuilder()
                for (ch in text) {
                    if (Character.isDigit(ch)) {
                        builder.append(ch)
                    }
                }
                state.value = builder.toString().take(8)
            }
            else -> state.value = text
        }
    }
}
