/*
 * Renders one block of the admin settings screen, chosen by classId: 0 edits the device name, 1
 * and 2 show the theme and idle-timeout chips from AdminChoiceChips, and any other id changes the
 * admin PIN. Each text field keeps its draft in remembered state and filters every edit through
 * AdminFieldEdit. The Save or Change button passes that same state to AdminFieldSave, which writes
 * the value to AppSettings and its prefs.
 */
package com.bellaria.ocpos.tableorder.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bellaria.ocpos.tableorder.data.AppSettings
import com.bellaria.ocpos.tableorder.ui.theme.Brand

class AdminSettingsSection(private val settings: AppSettings, private val classId: Byte) {
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun invoke() {
        when (classId.toInt()) {
            // Device name
            0 -> {
                // The draft is seeded from the stored name only once; it is not reloaded if
                // settings.deviceName changes while this block stays composed.
                val name = remember { mutableStateOf(settings.deviceName) }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Id 1 stores the text unfiltered, so any characters are allowed while typing
                    // and trimming happens only on save.
                    val onNameChange = remember { AdminFieldEdit(name, 1) }
                    OutlinedTextField(
                        value = name.value,
                        onValueChange = onNameChange,
                        modifier = Modifier.weight(1f),
                        singleLine = true,
                    )
                    Spacer(Modifier.width(10.dp))
                    // AdminFieldSave with id 1 trims the draft, falls back to Build.MODEL when the
                    // result is blank, and persists it under deviceName; the field itself keeps
                    // showing the untrimmed draft.
                    val onSave = remember(settings) { AdminFieldSave(settings, name, 1) }
                    TextButton(onClick = onSave) {
                        Text("Save")
                    }
                }
                Text("Shown in the POS tablet list.", color = Brand.palette.inkSoft, fontSize = 14.sp)
            }
            // Theme mode
            1 -> {
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // AdminChoiceChips is given the FlowRow's scope through this, and the FlowRow
                    // wraps the chips onto further lines when they do not fit one row.
                    AdminChoiceChips(settings, 0)(this)
                }
                Text(
                    "Applies to the guest screens too. \"Follow device\" uses the tablet's own light/dark setting.",
                    color = Brand.palette.inkSoft,
                    fontSize = 14.sp,
                )
            }
            // Idle timeout
            2 -> {
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    AdminChoiceChips(settings, 1)(this)
                }
            }
            // Admin PIN
            else -> {
                // The PIN draft always starts empty, so the current PIN is never shown in the
                // field.
                val pin = remember { mutableStateOf("") }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Id 0 drops non-digits and keeps at most eight, so pasting "12-34-56" leaves
                    // "123456".
                    val onPinChange = remember { AdminFieldEdit(pin, 0) }
                    OutlinedTextField(
                        value = pin.value,
                        onValueChange = onPinChange,
                        modifier = Modifier.weight(1f),
                        label = { Text("New PIN") },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                        singleLine = true,
                    )
                    Spacer(Modifier.width(10.dp))
                    // Input is already capped at 8 digits, so Change is enabled for 4 to 8 digits.
                    // "123" keeps it disabled.
                    val canSave = pin.value.length >= 4
                    // The handler reads pin at click time, saves it as adminPin and then empties
                    // the draft.
                    val onSave = remember(settings) { AdminFieldSave(settings, pin, 0) }
                    TextButton(onClick = onSave, enabled = canSave) {
                        Text("Change")
                    }
                }
                // Compares against the literal "0000", so the warning disappears as soon as any
                // other PIN is saved.
                if (settings.adminPin == "0000") {
                    Text(
                        "Still using the default PIN. Change it before handing the tablet to customers.",
                        color = Brand.palette.danger,
                        fontSize = 14.sp,
                    )
                }
            }
        }
    }
}
