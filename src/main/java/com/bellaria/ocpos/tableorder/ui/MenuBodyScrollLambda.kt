package com.bellaria.ocpos.tableorder.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.layout.LazyLayoutSemanticsModifierNode

/** 현재 섹션이 두 칸 아래에 보이도록 레일을 부드럽게 스크롤한다(0 미만이면 맨 위). */
suspend fun scrollListToItem(railState: LazyListState, current: Int) {
    // For example, current 5 scrolls to item 3, while current 0 or 1 clamps to item 0.
    val shifted = current - 2
    val target = if (shifted < 0) 0 else shifted
    railState.animateScrollToItem(target)
}

/** 접근성 동작으로 요청된 항목까지 바로 스크롤한다. */
suspend fun scrollSemanticsToItem(scrollState: LazyLayoutSemanticsModifierNode, index: Int) {
    // Jumps straight to the item with no animation.
    scrollState.state.scrollToItem(index)
}
