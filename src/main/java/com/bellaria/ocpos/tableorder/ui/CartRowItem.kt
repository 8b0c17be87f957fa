package com.bellaria.ocpos.tableorder.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.bellaria.ocpos.tableorder.data.models.CartLine
import com.bellaria.ocpos.tableorder.session.SendState
import com.bellaria.ocpos.tableorder.session.TableSession
import com.bellaria.ocpos.tableorder.ui.theme.Brand

// 장바구니 줄 하나와 아래 구분선 — 송신 중이 아닐 때만 줄이 활성이다.
internal class CartRowItem(
    private val items: List<CartLine>,
    private val session: TableSession,
    private val sending: SendState.Sending?,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        val line = items[index]
        // The row is enabled only while no send is in progress (sending is null).
        Strings.CartRow(session, line, sending == null)
        HorizontalDivider(color = Brand.palette.line)
    }
}
