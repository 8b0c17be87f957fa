package com.bellaria.ocpos.tableorder.ui

import androidx.compose.runtime.MutableState
import com.bellaria.ocpos.tableorder.session.TableSession

/**
 * 세션 활동을 기록하고 표시 상태를 켠다(kind 0~3). 그 밖의 kind는 상태를 끈 뒤 활동을 기록한다.
 */
class ScreenToggle(private val session: TableSession, private val state: MutableState<Boolean>, private val kind: Byte) : () -> Unit {
    /**
     * Kinds 0 to 3 record activity before showing. Any other kind hides first and records activity
     * after, so the two steps run in opposite order.
     */
    override fun invoke() {
        when (kind.toInt()) {
            0, 1, 2, 3 -> {
                session.touch()
                state.value = true
            }
            else -> {
                state.value = false
                session.touch()
            }
        }
    }
}
