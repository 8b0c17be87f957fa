/*
 * Zero-argument callback whose kind picks one UI action on two captured values: hide the keyboard
 * and clear focus, refresh the session, make a language the default, set the theme, find the
 * active menu section, pass on a menu item, swap two flags, or open install-permission settings.
 * Only kind 4 returns a value, a section index; every other kind returns Unit.
 */
package com.bellaria.ocpos.tableorder.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusOwner
import androidx.compose.ui.focus.FocusOwnerImpl
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.bellaria.ocpos.tableorder.data.AppSettings
import com.bellaria.ocpos.tableorder.data.models.Language
import com.bellaria.ocpos.tableorder.data.models.MenuItem
import com.bellaria.ocpos.tableorder.session.TableSession
import com.bellaria.ocpos.tableorder.update.AppUpdater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * first and second are cast according to kind, so each kind must be created with the matching
 * types, or invoke throws ClassCastException.
 */
class ScreenAction(val first: Any?, val second: Any?, val kind: Byte) : Function0<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (kind.toInt()) {
            0 -> {
                val controller = first as SoftwareKeyboardController?
                val owner = second as FocusOwner
                controller?.hide()
                (owner as FocusOwnerImpl).clearFocus_I7lrPNg(8, false, true)
            }
            1 -> {
                val scope = first as CoroutineScope
                val session = second as TableSession
                // The refresh runs in the given scope, and invoke returns before it completes.
                scope.launch { session.refresh() }
            }
            2 -> {
                val settings = first as AppSettings
                val language = second as Language
                // Keeps the current enabled-language set and passes this language's code; the
                // make-default button in SheetsContent applies its choice this way.
                settings.updateLanguages(settings.enabledLanguages, language.code)
            }
            3 -> {
                val settings = first as AppSettings
                val s = second as String
                // Unknown modes fall back to the light theme
                settings.themeMode = if (!listOf("system", "light", "dark").contains(s)) "light" else s
                settings.prefs.edit().putString("themeMode", settings.themeMode).apply()
            }
            4 -> {
                val state = first as LazyGridState
                val list = second as List<*>
                // At the end of the grid the last visible item decides the active section
                val current = if (!state.canScrollForward && state.canScrollBackward) {
                    // With no visible items, this falls back to the first visible index.
                    state.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: state.firstVisibleItemIndex
                } else {
                    state.firstVisibleItemIndex
                }
                // Picks the last section whose start index is at or before current; e.g. starts
                // [0, 5, 12] with current 7 give 1, and current 14 gives 2.
                val index = list.indexOfLast { (it as Number).toInt() <= current }
                // An empty list, or a current before every start, yields -1, which maps to section
                // 0.
                return if (index >= 0) index else 0
            }
            5 -> {
                (first as (MenuItem) -> Any?).invoke(second as MenuItem)
            }
            6 -> {
                (first as MutableState<Boolean>).value = false
                (second as MutableState<Boolean>).value = true
            }
            else -> {
                // The flag is cleared on every API level, even where no settings screen can be
                // opened.
                val context = first as Context
                (second as MutableState<Boolean>).value = false
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val uri = Uri.parse("package:" + AppUpdater.appContext.packageName)
                    val intent = Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", uri)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // A failed start, such as no activity handling the intent, is logged instead
                    // of thrown.
                    runCatching { context.startActivity(intent) }.exceptionOrNull()?.let {
                        Log.e("AppUpdater", "open install-permission settings failed", it)
                    }
                }
            }
        }
        return Unit
    }
}
