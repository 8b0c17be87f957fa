/*
 * Turns a button's kind byte into one action on the table session and runs it when called with no
 * arguments. Kind 7 builds an order payload from the cart under a fresh random key, stores the key
 * and payload as the pending order, and starts sending. Kind 1 goes back online and, while a send
 * is still in progress, resends that stored payload under the same key. The other kinds dismiss
 * the result, flag the session as unregistered, clear the cart, or only touch the session.
 */
package com.bellaria.ocpos.tableorder.ui

import com.bellaria.ocpos.tableorder.data.models.Cart
import com.bellaria.ocpos.tableorder.session.SendState
import com.bellaria.ocpos.tableorder.session.TableSession
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

// 시트 버튼 콜백 — kind에 따라 세션 동작을 고른다.
internal class SheetsAction(
    private val session: TableSession,
    private val kind: Byte,
) : () -> Unit {
    override fun invoke() {
        // The byte is widened to Int for matching, and any value without a branch falls through to
        // else, which only touches the session.
        when (kind.toInt()) {
            0 -> session.dismissSendResult()          // 닫기
            1 -> {                                    // 다시 온라인
                session.online = true
                session.scope.launch { session.refresh() }
                // 송신 중이던 주문이 있으면 같은 키로 다시 보낸다.
                session.pendingOrder?.let { (key, lines) ->
                    if (session.sendState is SendState.Sending) {
                        // Any earlier send job is cancelled before the retry starts.
                        session.sendJob?.cancel()
                        session.sendOrder(key, lines)
                    }
                }
            }
            2 -> session.unregistered = true
            // Kinds 3 to 5 behave exactly like kind 0.
            3, 4, 5 -> session.dismissSendResult()
            6 -> {                                    // 장바구니 비우기
                session.touch()
                session.cart = Cart()
            }
            7 -> {                                    // 장바구니를 새 키로 주문 송신
                // When ordering is not allowed, nothing happens, not even a touch.
                if (session.canOrder) {
                    session.touch()
                    val key = UUID.randomUUID().toString()
                    val lines = JSONArray().apply {
                        session.cart.lines.forEach { line -> put(JSONObject().apply {
                            put("menu_item_id", line.menu_item_id); put("qty", line.qty); put("memo", line.memo)
                            put("modifiers", JSONArray().apply {
                                // Every modifier is sent with qty 1, whatever the line's own qty
                                // is.
                                line.modifiers.forEach { m -> put(JSONObject().put("menu_item_modifier_id", m.menu_item_modifier_id).put("qty", 1)) }
                            }) }) }
                    }
                    // The key and payload are stored before the state change and the send, so a
                    // later kind 1 can resend them under the same key.
                    session.pendingOrder = key to lines
                    session.sendState = SendState.Sending(key, false)
                    session.sendJob?.cancel()
                    session.sendOrder(key, lines)
                }
            }
            else -> session.touch()
        }
    }
}
