/*
 * Draws the chips for one AppSettings choice: classId 0 offers the three theme modes and 1 the
 * idle-timeout steps. Any other id shows value as plain text, so value must then be a String. A
 * chip is selected when the stored setting equals its option. Each chip's click handler is
 * remembered per settings and option.
 */
package com.bellaria.ocpos.tableorder.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.bellaria.ocpos.tableorder.data.AppSettings

class AdminChoiceChips(private val value: Any, private val classId: Byte) {
    @Composable
    operator fun invoke(scope: RowScope) {
        when (classId.toInt()) {
            // Theme mode chips
            0 -> {
                val settings = value as AppSettings
                for ((mode, label) in listOf("light" to "Light", "dark" to "Dark", "system" to "Follow device")) {
                    // Only an exact match selects a chip, so a themeMode outside these three
                    // strings leaves no chip selected.
                    val selected = settings.themeMode == mode
                    val onClick = remember(settings, mode) { ScreenAction(settings, mode, 3) }
                    Chip(label, selected, onClick)
                }
            }
            // Idle timeout chips, in seconds (0 turns it off)
            1 -> {
                val settings = value as AppSettings
                val options = listOf(
                    0 to "Off",
                    30 to "30 s",
                    60 to "1 min",
                    90 to "90 s",
                    180 to "3 min",
                    300 to "5 min",
                )
                for ((seconds, label) in options) {
                    val selected = settings.idleSeconds == seconds
                    // On click, NumberStepAction with id 0 stores seconds in idleSeconds and
                    // prefs; all six options already lie inside its 0..3600 clamp.
                    val onClick = remember(settings, seconds) { NumberStepAction(settings, seconds, 0) }
                    Chip(label, selected, onClick)
                }
            }
            else -> Text(value as String)
        }
    }
}
