/*
 * Fills a lazy list with one rail row per menu section; MenuBodyItemContent draws each row from
 * the captured section, scroll and session state.
 */
package com.bellaria.ocpos.tableorder.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import com.bellaria.ocpos.tableorder.data.MenuSection
import com.bellaria.ocpos.tableorder.session.TableSession
import kotlinx.coroutines.CoroutineScope

/** 섹션 목록의 각 섹션마다 행 하나를 추가한다. */
class SectionRailItems(private val items: List<MenuSection>, private val current: Int, private val session: TableSession, private val pinned: MutableState<Int?>, private val scope: CoroutineScope, private val gridState: LazyGridState, private val headerIndex: List<Int>) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        // One content object is built per invoke and shared by every row.
        val content = MenuBodyItemContent(items = items, current = current, session = session, pinned = pinned, scope = scope, gridState = gridState, headerIndex = headerIndex)
        // Keys come from each section's key, so they must be unique within the list for the lazy
        // list to accept them.
        listScope.items(count = items.size, key = { i -> items[i].key }) { index -> content.invokeheader(index) }
    }
}
