package com.bellaria.ocpos.tableorder.ui

import androidx.compose.foundation.lazy.grid.LazyGridState

/** 그리드를 idx번째 섹션의 헤더 위치로 부드럽게 스크롤한다. */
suspend fun scrollGridToHeader(gridState: LazyGridState, headerIndex: List<Int>, idx: Int) {
    // idx must be a valid index into headerIndex, or this throws IndexOutOfBoundsException.
    gridState.animateScrollToItem(headerIndex[idx])
}
