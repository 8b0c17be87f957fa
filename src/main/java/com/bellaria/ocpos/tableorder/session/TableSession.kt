package com.bellaria.ocpos.tableorder.session

import android.content.Context
import android.util.Log

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.bellaria.ocpos.tableorder.data.AppSettings
import com.bellaria.ocpos.tableorder.data.MenuCache
import com.bellaria.ocpos.tableorder.data.MenuData
import com.bellaria.ocpos.tableorder.data.StoreInfo
import com.bellaria.ocpos.tableorder.data.models.Cart
import com.bellaria.ocpos.tableorder.data.models.CartLine
import com.bellaria.ocpos.tableorder.data.models.Language
import com.bellaria.ocpos.tableorder.net.OrderResult
import com.bellaria.ocpos.tableorder.net.TableApi
import com.bellaria.ocpos.tableorder.net.TableSocket
import com.bellaria.ocpos.tableorder.net.TableState
import com.bellaria.ocpos.tableorder.ui.SheetsAction

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

/**
 * 한 테이블의 주문 세션 — 메뉴·매장 정보, 장바구니, 주문 전송 상태, 소켓 연결과
 * 주기적인 테이블 상태 갱신을 관리한다.
 */

class TableSession(private val context: Context, val settings: AppSettings, private val api: TableApi, private val socket: TableSocket) {
    /**
     * SupervisorJob keeps one failed child from cancelling the others. Main.immediate keeps
     * Compose state writes on the main thread.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    var menu by mutableStateOf<MenuData?>(null)
    var store by mutableStateOf(StoreInfo())
    var menuHash = ""      // 메뉴 갱신 때 서버에 보내는 현재 메뉴 해시(비어 있으면 보내지 않음)
    var online by mutableStateOf(false)
    var unregistered by mutableStateOf(false)
    /** 현재 화면에 쓰는 언어. */
    var langCode by mutableStateOf("en")

    var cart by mutableStateOf(Cart())
    /** 전송 중인 주문. */
    var pendingOrder: Pair<String, JSONArray>? = null
    var sendJob: Job? = null
    var sendState by mutableStateOf<SendState>(SendState.Idle.INSTANCE)
    var tableState by mutableStateOf(TableState())
    /** 주문 외 안내(호출 전송/실패, 오프라인). */
    var notice by mutableStateOf<Notice?>(null); private set

    private var pollJob: Job? = null
    var lastInteraction by mutableLongStateOf(System.currentTimeMillis()); private set
    /** 서버에서 테이블 초기화(TABLERESET)를 받을 때마다 1씩 늘어난다. */
    var resetCount by mutableStateOf(0); private set
    internal var nextLineId = 1

    enum class Notice { CALL_SENT, CALL_FAILED, OFFLINE }

    init {
        socket.onMessage = { text ->
            val json = runCatching { JSONObject(text) }.getOrNull()
            when (json?.optString("cmd")) {
                "TABLERESET" -> {
                    // The customer session is cleared before resetCount changes, so anything
                    // watching resetCount sees an empty cart.
                    endCustomerSession()
                    tableState = TableState(settings.tableName)
                    resetCount++
                }
                "TABLESTATE" -> scope.launch { refreshState() }
                "TABLEMENU" -> scope.launch { refreshMenu() }
            }
        }
        // Back online: SheetsAction kind 1 refreshes, and resends an order still being sent.
        socket.onConnected = SheetsAction(this, 1)
        socket.onConnectionChange = {
            online = it
            if (!it) notice = Notice.OFFLINE else if (notice == Notice.OFFLINE) notice = null
        }
        socket.onUnregistered = { unregistered = true }
        // 저장해 둔 메뉴가 있으면 먼저 보여준다
        scope.launch { MenuCache.load(context)?.let { applyMenu(it) } }
    }

    val canOrder: Boolean
        get() = settings.isRegistered && cart.lines.isNotEmpty() && sendState !is SendState.Sending &&
            cart.lines.none { isUnavailable(it) }

    fun touch() { lastInteraction = System.currentTimeMillis() }

    /** 다음 손님을 위해 진행 중인 주문 전송을 취소하고 장바구니·전송 상태·언어를 초기화한다. */
    fun endCustomerSession() {
        // The loop is cancelled before the state is cleared, so no further attempt is made for the
        // previous customer's order.
        sendJob?.cancel()
        pendingOrder = null
        sendState = SendState.Idle.INSTANCE
        cart = Cart()
        langCode = getDefaultLangCode()
        touch()
    }

    fun dismissSendResult() {
        // A send in progress is never dismissed.
        if (sendState is SendState.Done || sendState is SendState.Failed) sendState = SendState.Idle.INSTANCE
    }

    /** 불러온 메뉴·매장 정보를 반영한다. */
    private fun applyMenu(loaded: MenuCache.Loaded) {
        menu = loaded.menu
        store = loaded.store
        menuHash = loaded.hash
        // 현재 언어가 제공 언어에 없으면 기본 언어로 폴백
        val offered = getOfferedLanguages()
        // This also runs when nothing is offered, leaving langCode as "en" through
        // getDefaultLangCode.
        if (offered.isEmpty() || offered.none { it.code == langCode }) langCode = getDefaultLangCode()
    }

    /** 메뉴의 언어를 정렬한 뒤 매장에서 켜 둔 언어만 남긴다. 남는 언어가 없으면 전체를 돌려준다. */
    fun getOfferedLanguages(): List<Language> {
        val all = menu?.languages?.sortedBy { it.sortOrder } ?: emptyList()
        val enabled = settings.enabledLanguages ?: return all
        val filtered = all.filter { enabled.contains(it.code) }
        // If the enabled list matches none of the menu's languages, all of them are offered
        // instead of none.
        return filtered.ifEmpty { all }
    }

    /** 매장 기본 언어가 있고 아직 켜져 있으면 그것, 아니면 켜진 언어 중 순서상 첫 번째, 그것도 없으면 "en". */
    fun getDefaultLangCode(): String {
        val offered = getOfferedLanguages()
        val dl = settings.defaultLanguage
        if (dl != null && offered.any { it.code == dl }) return dl
        return offered.firstOrNull()?.code ?: "en"
    }

    /** 메뉴에 없거나 품절·비활성·삭제·POS 판매 불가인 품목이면 true. */
    fun isUnavailable(line: CartLine): Boolean {
        // With no menu loaded every line counts as unavailable, so ordering stays blocked until a
        // menu arrives.
        val item = menu?.itemById?.get(line.menu_item_id) ?: return true
        return item.isSoldOut() || !item.is_active || item.is_void || !item.isAvailableOnPos()
    }

    /** 현재 언어 → 영어 → 비어 있지 않은 아무 값 순으로 이름을 고른다. */
    fun name(map: Map<String, String>): String =
        map[langCode]?.takeIf { it.isNotEmpty() }
            ?: map["en"]?.takeIf { it.isNotEmpty() }
            ?: map.values.firstOrNull { it.isNotEmpty() }
            ?: ""

    fun onOrderResult(result: OrderResult) {
        val state = sendState
        // Results for any request other than the one currently in Sending are dropped, including
        // late replies that arrive after endCustomerSession has reset the state to Idle.
        if (state !is SendState.Sending || state.requestId != result.requestId) return
        pendingOrder = null
        if (result.ok) {
            // The cart is cleared only on success. A failed result keeps it so the customer can
            // fix and resend.
            cart = Cart()
            sendState = SendState.Done(result)
            scope.launch { refreshState() }
            return
        }
        sendState = SendState.Failed(result)
        // A SOLD_OUT failure reloads the menu so that isUnavailable flags the lines concerned and
        // canOrder blocks a resend.
        if (result.code == "SOLD_OUT") scope.launch { refreshMenu() }
    }

    /** 같은 requestId로 주문을 보내고, 실패하면 간격을 2초씩 늘려(최대 15초) 결과를 받을 때까지 재시도한다. */
    internal fun sendOrder(requestId: String, items: JSONArray) {
        // Every attempt reuses the same requestId and items. The delay grows 2 s, 4 s, … 14 s,
        // then stays at 15 s from the eighth failure on.
        sendJob = scope.launch {
            var attempt = 0
            while (isActive) {
                try {
                    onOrderResult(OrderResult.from(api.order(requestId, items)))
                    return@launch
                } catch (e: TableApi.Unregistered) {
                    unregistered = true
                    return@launch
                } catch (e: Exception) {
                    Log.w("TableApi", "order 실패: ${e.message}")
                    // 재시도 중임을 화면에 알린다
                    val state = sendState
                    // This only marks a retry while this same request is still Sending, so a loop
                    // that outlives a reset cannot bring back a Sending state.
                    if (state is SendState.Sending && state.requestId == requestId) sendState = SendState.Sending(requestId, true)
                }
                attempt++
                delay(minOf(attempt * 2_000L, 15_000L))
            }
        }
    }

    suspend fun pair(code: String) {
        api.pair(code)
        unregistered = false
        endCustomerSession()
        start()
    }

    suspend fun refreshMenu() {
        if (!settings.isRegistered) return
        try {
            // With no hash yet, null is sent instead of an empty string.
            val json = api.menu(menuHash.ifEmpty { null })
            // An unchanged reply returns early, so the cache and the stored store/table names are
            // not rewritten.
            if (json.optBoolean("unchanged", false)) return
            val loaded = MenuCache.fromPayload(json)
            applyMenu(loaded)
            settings.updateFromServer(loaded.store.storeName, json.optString("tableName").ifEmpty { null })
            // The raw payload is saved only after it has been parsed and applied, so a payload
            // that fails to parse is never cached.
            MenuCache.save(context, json)
        } catch (e: TableApi.Unregistered) {
            unregistered = true
        } catch (e: Exception) {
            Log.w("TableApi", "menu 실패: ${e.message}")
        }
    }

    /** Fetches the menu (when changed) and the table's state again. */
    suspend fun refresh() {
        refreshMenu()
        refreshState()
    }

    /** Sends a staff call and shows whether the POS took it. */
    suspend fun sendStaffCallAck(ticketId: String, items: JSONArray) {
        notice = try {
            api.post("/table/app/call", true, JSONObject().put("ticketId", ticketId).put("items", items))
            Notice.CALL_SENT
        } catch (e: TableApi.Unregistered) {
            unregistered = true
            return
        } catch (e: Exception) {
            Log.w("TableApi", "call 실패: ${e.message}")
            Notice.CALL_FAILED
        }
        // The toast goes after a few seconds; while the link is down the offline notice takes its place.
        delay(4_000L)
        notice = if (online) null else Notice.OFFLINE
    }

    suspend fun refreshState() {
        if (!settings.isRegistered) return
        try {
            tableState = TableState.from(api.post("/table/app/state", true, JSONObject()))
        } catch (e: TableApi.Unregistered) {
            unregistered = true
        } catch (e: Exception) {
            Log.w("TableApi", "state 실패: ${e.message}")
        }
    }

    fun start() {
        if (!settings.isRegistered) return
        unregistered = false
        socket.shouldRun = true
        socket.retry = 0
        socket.connect()
        scope.launch { refreshMenu(); refreshState() }
        startPolling()
    }

    /** 60초마다, 최근 10분 안에 조작이 있었거나 장바구니가 차 있으면 테이블 상태를 갱신한다. */
    private fun startPolling() {
        // Cancelling first keeps repeated start() or pair() calls from running two polling loops.
        pollJob?.cancel()
        pollJob = scope.launch {
            while (isActive) {
                delay(60_000L)
                // 600 000 ms is 10 minutes. An idle table with an empty cart is not polled.
                if (System.currentTimeMillis() - lastInteraction < 600_000L || cart.lines.isNotEmpty()) refreshState()
            }
        }
    }

    fun stop() {
        socket.shouldRun = false
        socket.keepAlive?.let { socket.main.removeCallbacks(it) }; socket.keepAlive = null
        socket.reconnect?.let { socket.main.removeCallbacks(it) }; socket.reconnect = null
        // 1000 is the WebSocket normal-closure code. Errors from close are ignored so the rest of
        // the teardown still runs.
        runCatching { socket.ws?.close(1000, "client stop") }
        socket.ws = null
        socket.setConnected(false)
        pollJob?.cancel(); pollJob = null
        online = false
    }
}
