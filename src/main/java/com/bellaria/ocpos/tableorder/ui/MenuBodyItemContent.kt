/*
 * Draws one clickable row of the section list for `items[index]`. The row is highlighted when
 * `index` equals `current`. A click is handed to a `MenuGridPinClickLambda`, which shares the
 * `pinned` state, `scope` and `gridState` passed in here and scrolls the grid to
 * `headerIndex[index]`. Every index rendered must therefore be valid for both `items` and
 * `headerIndex`.
 */
package com.bellaria.ocpos.tableorder.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bellaria.ocpos.tableorder.data.MenuSection
import com.bellaria.ocpos.tableorder.session.TableSession
import com.bellaria.ocpos.tableorder.ui.theme.Brand
import kotlinx.coroutines.CoroutineScope

/** 섹션 목록의 한 행. 현재 섹션이면 강조되고, 누르면 그 섹션을 고정하고 그리드를 헤더로 스크롤한다. */
class MenuBodyItemContent(private val items: List<MenuSection>, private val current: Int, private val session: TableSession, private val pinned: MutableState<Int?>, private val scope: CoroutineScope, private val gridState: LazyGridState, private val headerIndex: List<Int>) {
    @Composable
    fun invokeheader(index: Int) {
        // `index` must be in range of `items`, or this lookup throws while composing.
        val section = items[index]
        // Highlighting follows only `current`; the `pinned` value set by a click does not affect
        // it until the caller passes a new `current`.
        val active = index == current
        // The click object is rebuilt only when one of these keys changes, so recompositions of
        // the same row keep passing the same instance to `clickable`.
        val onClick = remember(session, pinned, index, scope, gridState, headerIndex) {
            MenuGridPinClickLambda(session, index, scope, pinned, gridState, headerIndex)
        }
        // `clickable` comes before `padding`, so the touch area and ripple cover the 18dp vertical
        // padding as well as the text.
        val rowModifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .background(
                color = if (active) {
                    Brand.palette.paper
                } else {
                    androidx.compose.ui.graphics.Color.Transparent
                },
                shape = androidx.compose.ui.graphics.RectangleShape,
            )
            .padding(vertical = 18.dp)

        // Centring vertically keeps the 26dp bar in line with the text, whether the name takes one
        // line or two.
        androidx.compose.foundation.layout.Row(
            modifier = rowModifier,
            verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
        ) {
            // 왼쪽 강조 바 — 선택 시 accent, 아니면 투명
            androidx.compose.foundation.layout.Box(
                Modifier
                    .width(5.dp)
                    .height(26.dp)
                    .background(
                        color = if (active) {
                            Brand.palette.accent
                        } else {
                            // The bar stays 5dp wide when transparent, so inactive and active rows
                            // start their text at the same x position.
                            androidx.compose.ui.graphics.Color.Transparent
                        },
                        shape = androidx.compose.ui.graphics.RectangleShape,
                    ),
            )
            androidx.compose.foundation.layout.Spacer(Modifier.width(16.dp))
            // Longer names are cut after two lines with an ellipsis, and the 12dp end padding
            // keeps text off the row's edge.
            Text(
                text = session.name(section.nameDict),
                modifier = Modifier.padding(end = 12.dp),
                color = if (active) {
                    Brand.palette.ink
                } else {
                    Brand.palette.inkSoft
                },
                fontSize = 18.sp,
                fontWeight = if (active) FontWeight.Bold else FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }
    }
}
