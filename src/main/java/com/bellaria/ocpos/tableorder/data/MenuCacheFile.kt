/*
 * Reads and writes one menu JSON file in the app's private files directory; two helpers only set a
 * Compose state when their checks pass.
 */
package com.bellaria.ocpos.tableorder.data

import android.content.Context

import androidx.compose.runtime.MutableState

import com.bellaria.ocpos.tableorder.session.TableSession

import java.io.File

import org.json.JSONObject

class MenuCacheFile(
    private val context: Context,
    private val json: JSONObject
) {

    private fun file(): File = File(context.filesDir, FILE_NAME)

    /** 保存済みのメニューJSONを読み出す（無い・読めない場合は null）。 */
    fun read(): JSONObject? {
        val f = file()
        // A missing file and unreadable content both give null.
        return if (!f.exists()) null else runCatching { JSONObject(f.readText(Charsets.UTF_8)) }.getOrNull()
    }

    /** メニューJSONをファイルへ保存する。 */
    fun write() {
        file().writeText(json.toString(), Charsets.UTF_8)
    }

    /**
     * Does nothing while isOpen is false.
     */
    fun clearStale(isOpen: MutableState<Boolean>, recallTries: MutableState<Int?>) {
        if (!isOpen.value) return
        recallTries.value = null
    }

    /**
     * Sets ready only after a reset with positive idleSeconds; it never sets false.
     */
    fun markIdle(session: TableSession, ready: MutableState<Boolean?>) {
        if (session.resetCount <= 0) return
        if (session.settings.idleSeconds <= 0) return
        ready.value = true
    }

    companion object {
        private const val FILE_NAME = "table_menu.json"
    }
}
