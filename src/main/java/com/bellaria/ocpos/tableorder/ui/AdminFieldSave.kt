package com.bellaria.ocpos.tableorder.ui

import androidx.compose.runtime.MutableState
import com.bellaria.ocpos.tableorder.data.AppSettings

class AdminFieldSave(
    private val settings: AppSettings,
    private val state: MutableState<String>,
    private val classId: Byte,
) : () -> Unit {
    /**
     * classId 0 saves the admin PIN, and any other value saves the device name. Each branch writes
     * the field and its preference key together.
     */
    override fun invoke() {
        when (classId.toInt()) {
            0 -> {
                val value = state.value
                settings.adminPin = value
                settings.prefs.edit().putString("adminPin", value).apply()
                // Clearing the field disables Change again, because Change needs at least 4 digits.
                state.value = ""
            }
            else -> {
                // The name is trimmed before the check, so a name of only spaces also takes the
                // default name.
                var name = state.value.trim()
                // An empty name falls back to the device's default name
                if (name.isEmpty()) {
                    name = android.os.Build.MODEL
                }
                settings.deviceName = name
                settings.prefs.edit().putString("deviceName", settings.deviceName).apply()
            }
        }
    }
}
