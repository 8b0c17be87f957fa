/*
 * Click handler that applies an Int by classId: 0 saves it as idleSeconds clamped to 0..3600, so
 * 5000 becomes 3600. 1 passes value - 1 and other ids pass value + 1 to an (Int) callback.
 */
package com.bellaria.ocpos.tableorder.ui

import com.bellaria.ocpos.tableorder.data.AppSettings

class NumberStepAction(
    private val target: Any,
    private val value: Int,
    private val classId: Byte,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (classId.toInt()) {
            0 -> {
                val settings = target as AppSettings
                settings.idleSeconds = value.coerceIn(0, 3600)
                settings.prefs.edit().putInt("idleSeconds", settings.idleSeconds).apply()
            }
            1 -> (target as (Int) -> Any?).invoke(value - 1)
            else -> (target as (Int) -> Any?).invoke(value + 1)
        }
    }
}
