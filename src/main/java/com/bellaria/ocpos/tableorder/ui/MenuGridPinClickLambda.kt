/*
 * Handles a section-row click as a `() -> Unit` object: it records activity, pins the section,
 * then starts an animated grid scroll to its header.
 */
package com.bellaria.ocpos.tableorder.ui

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import com.bellaria.ocpos.tableorder.session.TableSession
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

/** 섹션 행 클릭: 활동 기록, 섹션 고정, 그리드를 해당 헤더로 스크롤. */
class MenuGridPinClickLambda(private val session: TableSession, private val idx: Int, private val scope: CoroutineScope, private val pinned: MutableState<Int?>, private val gridState: LazyGridState, private val headerIndex: List<Int>) : () -> Unit {
    override fun invoke() {
        session.touch()
        pinned.value = idx
        // This launch returns at once, so `pinned` is already set while the animation is still
        // running.
        scope.launch { scrollGridToHeader(gridState, headerIndex, idx) }
    }
}
