/*
 * Turns the POS's menu reply into store info and menu lists, and keeps that reply on disk through
 * MenuCacheFile. save stores the raw JSON, and load reads it back through fromPayload, so a cached
 * menu is parsed exactly like a fresh one. Missing fields take defaults instead of failing. An
 * unknown select_type throws, and load turns that into null.
 */
package com.bellaria.ocpos.tableorder.data

import android.content.Context
import com.bellaria.ocpos.tableorder.data.models.Language
import com.bellaria.ocpos.tableorder.data.models.MenuBook
import com.bellaria.ocpos.tableorder.data.models.MenuCategory
import com.bellaria.ocpos.tableorder.data.models.MenuItem
import com.bellaria.ocpos.tableorder.data.models.ModifierCategory
import com.bellaria.ocpos.tableorder.data.models.ModifierCategoryMeta
import com.bellaria.ocpos.tableorder.data.models.ModifierItem
import com.bellaria.ocpos.tableorder.data.models.OptionSelectType
import org.json.JSONArray
import org.json.JSONObject

class MenuCache {

    /**
     * The hash is empty when the reply has none.
     */
    data class Loaded(val hash: String, val store: StoreInfo, val menu: MenuData)

    companion object {
        /** The menu saved by the last successful refresh, or null when none is stored or it no longer parses. */
        fun load(context: Context): Loaded? =
            MenuCacheFile(context, JSONObject()).read()?.let { runCatching { fromPayload(it) }.getOrNull() }

        /**
         * Overwrites any earlier file, so the next load sees exactly this payload.
         */
        fun save(context: Context, json: JSONObject) = MenuCacheFile(context, json).write()

        /** Reads the POS's menu reply. */
        fun fromPayload(json: JSONObject): Loaded {
            // A missing store object gives an empty id and name and a tax rate of "0".
            val store = json.optJSONObject("store") ?: JSONObject()
            // Only a missing staffCalls array falls back to DEFAULTS; an empty array stays empty.
            val calls = store.optJSONArray("staffCalls")
            val storeInfo = StoreInfo(
                store.optString("storeId"), store.optString("storeName"), store.optString("taxRatePercent", "0"),
                if (calls == null) StaffCallItem.DEFAULTS
                else calls.objects().map { StaffCallItem(it.optString("code"), it.optString("label")) }
            )
            // A missing list key gives an empty list; absent fields become "", 0 or false, except
            // active flags, which default to true.
            val menu = MenuData(
                json.list("menuBooks") {
                    MenuBook(it.optInt("sort_order"), it.optString("menu_id"), it.optString("store_id"),
                        it.optString("menu_name"), it.optString("menu_desc"), it.optBoolean("is_active", true), it.optBoolean("is_void"))
                },
                json.list("categories") {
                    MenuCategory(it.optString("menu_category_id"), it.optString("menu_category_name"),
                        it.optString("menu_category_desc"), it.optBoolean("is_active", true), it.optBoolean("is_void"))
                },
                json.list("categoryGroups") {
                    MenuCategoryGroup(it.optString("menuId"), it.optString("menuCategoryId"), it.optBoolean("isActive", true))
                },
                json.list("items") {
                    // An empty or missing category id becomes null; menu_item_meta is null when
                    // the key is absent or set to JSON null.
                    MenuItem(it.optString("menu_item_id"), it.optString("menu_category_id").ifEmpty { null },
                        it.optString("menu_id"), it.optString("menu_item_name"), it.optString("menu_item_desc"),
                        it.optString("base_price"), it.optString("is_available"), it.optBoolean("is_special"),
                        it.optBoolean("is_active", true), it.optBoolean("is_void"), it.optBoolean("is_taxable", true),
                        it.optInt("sort_order"), if (it.isNull("menu_item_meta")) null else it.optString("menu_item_meta"))
                },
                json.list("modifierCategories") {
                    // A missing meta gives select type "single" with counts of 0; a select_type
                    // matching no OptionSelectType name makes valueOf throw.
                    val meta = it.optJSONObject("meta") ?: JSONObject()
                    ModifierCategory(it.optString("menu_item_modifier_category_id"),
                        it.optString("menu_item_modifier_category_name"), it.optInt("sort_order"), it.optBoolean("is_require"),
                        it.optBoolean("is_active", true), it.optBoolean("is_void"),
                        ModifierCategoryMeta(OptionSelectType.valueOf(meta.optString("select_type", "single")),
                            meta.optInt("item_count"), meta.optInt("min_count")))
                },
                json.list("modifiers") {
                    ModifierItem(it.optInt("sort_order"), it.optString("menu_item_modifier_id"),
                        it.optString("menu_item_modifier_category_id"), it.optString("menu_item_modifier_name"),
                        it.optString("price_adjustment", "0"), it.optBoolean("is_active", true), it.optBoolean("is_void"))
                },
                json.list("itemModifierGroups") {
                    ItemModifierCategoryGroup(it.optString("menuItemId"), it.optString("modifierCategoryId"),
                        it.optInt("sortOrder"), it.optBoolean("isActive", true))
                },
                json.list("overrides") {
                    MenuItemModifierOverride(it.optString("modifierId"), it.optString("menuItemId"),
                        it.optString("priceAdjustment", "0"), it.optBoolean("isActive", true), it.optBoolean("isVoid"))
                },
                json.list("languages") {
                    Language(it.optInt("id"), it.optString("text"), it.optString("nativeName"), it.optString("code"), it.optInt("sortOrder"))
                }
            )
            return Loaded(json.optString("hash"), storeInfo, menu)
        }

        /**
         * Uses getJSONObject on every index, so a non-object element fails the whole parse.
         */
        private fun JSONArray.objects() = (0 until length()).map { getJSONObject(it) }

        private fun <T> JSONObject.list(key: String, read: (JSONObject) -> T): List<T> =
            optJSONArray(key)?.objects()?.map(read) ?: emptyList()
    }
}

/** A name kept as JSON text by language code (`{"en":"Pizza","ko":"피자"}`); plain text counts as the English name. */
fun parseNameJson(text: String?): Map<String, String> {
    if (text.isNullOrBlank()) return emptyMap()
    // Text that is not a JSON object, such as "Pizza" or "[1]", maps whole to "en".
    val json = runCatching { JSONObject(text) }.getOrNull() ?: return mapOf("en" to text)
    // Non-string values come back in their string form.
    return json.keys().asSequence().associateWith { json.optString(it) }
}
