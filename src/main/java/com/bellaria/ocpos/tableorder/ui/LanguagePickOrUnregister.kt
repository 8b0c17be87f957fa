/*
 * Click handler shared by the language menu and the unregister action. On the unregister path,
 * value must be the logout callback and function the flag to close, which is cleared first. The
 * session is stopped before the stored pairing is wiped, and onLogout runs last, after settings,
 * prefs and session state have all been reset.
 */
package com.bellaria.ocpos.tableorder.ui

import androidx.compose.runtime.MutableState
import com.bellaria.ocpos.tableorder.data.AppSettings
import com.bellaria.ocpos.tableorder.data.StoreInfo
import com.bellaria.ocpos.tableorder.data.models.Language
import com.bellaria.ocpos.tableorder.net.TableState
import com.bellaria.ocpos.tableorder.session.TableSession

/**
 * kind 0: 선택한 언어로 바꾸고 메뉴를 닫는다.
 * 그 밖: 세션을 멈추고 이 기기의 등록 정보를 모두 지운 뒤 콜백을 부른다.
 */
class LanguagePickOrUnregister(private val session: TableSession, private val value: Any?, private val function: MutableState<Boolean>, private val kind: Byte) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind.toInt()) {
            0 -> {
                val lang = this.value as Language
                session.langCode = lang.code
                session.touch()
                function.value = false
            }
            else -> {
                val onLogout = this.value as () -> Unit
                function.value = false
                session.stop()
                // 저장된 인증·매장·테이블 정보 초기화
                val settings: AppSettings = session.settings
                settings.token = null
                settings.tabletId = ""
                settings.storeId = ""
                settings.storeName = ""
                settings.tableName = ""
                // Clears the same five keys from prefs that were just reset in memory; apply
                // commits the edit without waiting for the write.
                settings.prefs.edit().remove("token").remove("tabletId").remove("storeId").remove("storeName")
                    .remove("tableName").apply()
                session.menu = null
                // Store info and table state are replaced with fresh defaults, so the next pairing
                // starts without the old menu, store or table.
                session.store = StoreInfo()
                session.menuHash = ""
                session.tableState = TableState()
                session.endCustomerSession()
                session.unregistered = false
                onLogout()
            }
        }
    }
}
