/*
 * One function object serves three sheet callbacks, chosen by kind: kind 0 fills a lazy list with
 * one row per cart line, and kind 1 applies a language switch toggle. Any other kind fills the
 * menu grid with a header and item cells for each section. The f fields are cast differently per
 * kind, so the constructor's argument order must match the branch that will run. invoke always
 * returns Unit.
 */
package com.bellaria.ocpos.tableorder.ui

import androidx.compose.foundation.lazy.LazyListInterval
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.bellaria.ocpos.tableorder.data.AppSettings
import com.bellaria.ocpos.tableorder.data.MenuSection
import com.bellaria.ocpos.tableorder.data.models.Cart
import com.bellaria.ocpos.tableorder.data.models.Language
import com.bellaria.ocpos.tableorder.data.models.MenuItem
import com.bellaria.ocpos.tableorder.session.SendState
import com.bellaria.ocpos.tableorder.session.TableSession

/**
 * Single-argument lambdas of the sheets; kind selects which body runs.
 */
class ListContentOrToggle(
    @JvmField val `f$0`: Any?,
    @JvmField val `f$1`: Any?,
    @JvmField val `f$2`: Any?,
    @JvmField val kind: Byte) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (this.kind) {
            0.toByte() -> {
                // Cart lines of the lazy list.
                val cart = this.`f$0` as Cart
                val session = this.`f$1` as TableSession
                val sending = this.`f$2` as SendState.Sending?
                val content = p1 as LazyListIntervalContent
                val lines = cart.lines
                val size = lines.size
                // Keys come from each line's id, so a line keeps its item state when others are
                // added or removed.
                val keyForIndex = { i: Int -> lines[i].lineId }
                // A null content type puts every row in the same type, so the list may reuse any
                // row's layout for any other row.
                val contentTypeForIndex = { _: Int -> null }
                val itemContent = CartRowItem(lines, session, sending)
                val composable = ComposableLambdaImpl(-632812321, true, itemContent)
                // A single interval covers every line, and an empty cart adds an interval of size
                // 0.
                content.intervals.addInterval(size, LazyListInterval(keyForIndex, contentTypeForIndex, composable))
            }

            1.toByte() -> {
                // Language switch toggled: add or remove the code, never leaving the set empty.
                @Suppress("UNCHECKED_CAST")
                val enabledSet = this.`f$0` as Set<String>
                val language = this.`f$1` as Language
                val settings = this.`f$2` as AppSettings
                val checked = p1 as Boolean
                val code = language.code
                // plus and minus return a new set and leave enabledSet untouched; for example,
                // {en, ko} with ko unchecked gives {en}.
                val updated = if (checked) enabledSet + code else enabledSet - code
                // Unchecking the last language, such as {en} minus en, gives an empty set, so
                // nothing is saved and the toggle has no effect.
                if (updated.isNotEmpty()) {
                    val defaultLanguage = settings.defaultLanguage
                    // The default language is kept only while it is still enabled; with default
                    // ko, unchecking ko from {en, ko} passes null.
                    settings.updateLanguages(
                        updated,
                        if (defaultLanguage != null && updated.contains(defaultLanguage)) defaultLanguage else null)
                }
            }

            else -> {
                // Section headers and item cells of the menu grid.
                @Suppress("UNCHECKED_CAST")
                val sections = this.`f$0` as List<MenuSection>
                val session = this.`f$1` as TableSession
                val onItemClick = this.`f$2` as Function1<*, *>
                val content = p1 as LazyGridIntervalContent
                for (section in sections) {
                    // The "h:" and "i:" prefixes keep header and item keys apart even when a
                    // section key matches an item id, since a lazy grid needs unique keys.
                    val headerKey = "h:" + section.key
                    // The header spans maxLineSpan, so it fills a whole grid row.
                    val headerSpan: LazyGridItemSpanScope.() -> GridItemSpan = { GridItemSpan(maxLineSpan) }
                    val header = NoticeOrSectionHeaderLambda(session, section, 1.toByte())
                    LazyGridIntervalContent.`item$default`(content, headerKey, headerSpan,
                        ComposableLambdaImpl(-1859350722, true, header), 4)
                    for (item in section.items) {
                        // Including the section key lets one item appear in several sections, such
                        // as "i:popular:12" and "i:pizza:12", without duplicate keys.
                        val itemKey = "i:" + section.key + ":" + item.menu_item_id
                        val cell = LanguageItemsOrItemCard(session, item, onItemClick as (MenuItem) -> Unit)
                        // Item cells pass no span, so each takes the default single cell.
                        LazyGridIntervalContent.`item$default`(content, itemKey, null,
                            ComposableLambdaImpl(166964933, true, cell), 6)
                    }
                }
            }
        }
        return Unit
    }
}
