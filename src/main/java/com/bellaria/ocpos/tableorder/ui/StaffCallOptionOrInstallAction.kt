/*
 * Runs one of three tap actions, picked by kind, over four untyped captured slots. Kind 0 sends
 * the chosen staff-call items with a fresh ticket id and then runs a callback. Kind 1 toggles one
 * modifier in a cart line's modifier state by the category's select rules. Any other kind drives
 * the app updater from its current state: download, open the installer, retry a failed download or
 * check again. Both session branches call touch() before doing their work.
 */
package com.bellaria.ocpos.tableorder.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.core.content.FileProvider
import com.bellaria.ocpos.tableorder.data.parseNameJson
import com.bellaria.ocpos.tableorder.data.StaffCallItem
import com.bellaria.ocpos.tableorder.data.models.CartModifier
import com.bellaria.ocpos.tableorder.data.models.ModifierCategory
import com.bellaria.ocpos.tableorder.data.models.ModifierItem
import com.bellaria.ocpos.tableorder.data.models.OptionSelectType
import com.bellaria.ocpos.tableorder.session.TableSession
import com.bellaria.ocpos.tableorder.update.AppUpdater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.math.BigDecimal
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

/**
 * Slot types depend on kind: kind 0 expects session, staff-call list, callback and quantity map;
 * kind 1 expects session, category, item and modifier state; any other kind expects updater state,
 * scope, context and the prompt flag.
 */
class StaffCallOptionOrInstallAction(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val kind: Byte,
) : Function0<Any?> {

    /**
     * Reorders the arguments to session, category, item, state and fixes kind 1, the order in
     * which the modifier branch casts them back.
     */
    constructor(
        category: ModifierCategory,
        item: ModifierItem,
        session: TableSession,
        state: MutableState<List<CartModifier>>,
    ) : this(session, category, item, state, 1)

    override fun invoke(): Any? {
        when (kind) {
            0.toByte() -> {
                val session = first as TableSession
                val list = second as ArrayList<StaffCallItem>
                val function = third as Function0<Unit>
                val map = fourth as SnapshotStateMap<String, Int>
                // Fallback labels come from the English strings, whatever language the session is
                // showing.
                val strings = Strings.forLanguage("en")

                // An item with an empty label gets strings.staffCallLabel for its code; a
                // non-empty label is sent as is.
                val entries = list.map { item ->
                    item.code to (item.label.ifEmpty { strings.staffCallLabel(item.code) })
                }
                // Each code's quantity is read from the map, and a code missing from it counts as
                // 1.
                val quantities = list.associate { item -> item.code to (map[item.code] ?: 1) }

                session.touch()
                // With no items nothing is sent, but the callback below still runs.
                if (entries.isNotEmpty()) {
                    val ticketId = UUID.randomUUID().toString()
                    val itemsArray = JSONArray().apply {
                        entries.forEach { (type, label) ->
                            val quantity = quantities[type] ?: 1
                            put(
                                JSONObject()
                                    .put("code", type)
                                    .put("label", label)
                                    .put("qty", quantity)
                            )
                        }
                    }
                    // The send runs on the session's scope, so the callback below runs without
                    // waiting for it to finish.
                    session.scope.launch { session.sendStaffCallAck(ticketId, itemsArray) }
                }
                function.invoke()
            }

            1.toByte() -> {
                val category = second as ModifierCategory
                val item = third as ModifierItem
                val modifierId = item.menu_item_modifier_id
                val session = first as TableSession
                val state = fourth as MutableState<List<CartModifier>>

                session.touch()
                val categoryId = category.menu_item_modifier_category_id
                val currentList = state.value
                // A modifier counts as selected when any entry in the list has the same modifier
                // id.
                val isSelected = currentList.isNotEmpty() && currentList.any {
                    it.menu_item_modifier_id == modifierId
                }
                val itemName = session.name(parseNameJson(item.menu_item_modifier_name))
                // A price adjustment that does not parse becomes zero instead of failing; "1.50"
                // gives 1.50 and "" gives 0.
                val priceDelta = item.price_adjustment.toBigDecimalOrNull() ?: BigDecimal.ZERO
                val newModifier = CartModifier(modifierId, categoryId, itemName, priceDelta)

                // Tapping a selected modifier removes it; otherwise the category's select type decides
                state.value = if (isSelected) {
                    state.value.filter { it.menu_item_modifier_id != modifierId }
                } else {
                    when (category.meta.select_type) {
                        // Single and oneRequired keep at most one modifier per category: entries
                        // of the same category are dropped before the new one is added.
                        OptionSelectType.single, OptionSelectType.oneRequired ->
                            state.value.filter { it.menu_item_modifier_category_id != categoryId } + newModifier

                        OptionSelectType.limited -> {
                            // A limit of 0 or less means no cap; otherwise a new one is added only
                            // while the category holds fewer than limit, so limit 2 with 2 chosen
                            // leaves the list unchanged.
                            val limit = category.meta.item_count
                            if (limit <= 0 || state.value.count {
                                    it.menu_item_modifier_category_id == categoryId
                                } < limit
                            ) {
                                state.value + newModifier
                            } else {
                                state.value
                            }
                        }

                        else -> state.value + newModifier
                    }
                }
            }

            else -> {
                val state = first as AppUpdater.State
                val scope = second as CoroutineScope
                val context = third as Context
                val state1 = fourth as MutableState<Boolean>

                when {
                    state is AppUpdater.State.Available -> {
                        scope.launch { AppUpdater.download() }
                    }

                    state is AppUpdater.State.ReadyToInstall -> {
                        // Reads the updater's current state rather than the captured one; if it is
                        // no longer ReadyToInstall, canInstall is false and only the prompt is
                        // shown.
                        val ready = AppUpdater.state as? AppUpdater.State.ReadyToInstall
                        val canInstall = ready?.let {
                            // Below Android 8 there is no per-app install permission; from Android
                            // 8 on, the app must have been allowed to request package installs.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                true
                            } else {
                                AppUpdater.appContext.packageManager.canRequestPackageInstalls()
                            }
                        } ?: false

                        var launched = false
                        if (canInstall) {
                            val res = run {
                                // The authority is the package name plus ".fileprovider"; the
                                // intent grants the installer read access to that content URI and
                                // starts it in a new task.
                                val uri = FileProvider.getUriForFile(
                                    AppUpdater.appContext,
                                    "${AppUpdater.appContext.packageName}.fileprovider",
                                    ready!!.file,
                                )
                                val intent = Intent(Intent.ACTION_VIEW).apply {
                                    setDataAndType(uri, "application/vnd.android.package-archive")
                                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                                }
                                // Only startActivity is wrapped; a failure is logged and becomes
                                // an Error state that keeps the manifest, so the next tap goes to
                                // the download retry branch.
                                runCatching {
                                    context.startActivity(intent)
                                    true
                                }
                            }
                            res.exceptionOrNull()?.let { e ->
                                Log.e("AppUpdater", "launch installer failed", e)
                                AppUpdater.setState(AppUpdater.State.Error(
                                    "Could not open the installer. ${e.message.orEmpty()}".trim(),
                                    ready.manifest,
                                ))
                            }
                            // launched is true only when startActivity returned normally.
                            launched = res.getOrDefault(false)
                        }
                        // Installer could not be started: show the permission/install prompt instead
                        if (!launched) {
                            // Both a missing install permission and a failed launch set the prompt
                            // flag.
                            state1.value = true
                        }
                    }

                    // Tapping after a download error retries the download; a failed check has no
                    // manifest to download, so it is checked again below.
                    state is AppUpdater.State.Error && state.manifest != null -> {
                        scope.launch { AppUpdater.download() }
                    }

                    else -> {
                        // Any state not matched above starts a new update check.
                        scope.launch { AppUpdater.check() }
                    }
                }
            }
        }
        return Unit
    }
}
