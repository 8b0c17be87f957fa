/*
 * Unit-tests TableSession directly under Robolectric, with no UI. Settings holds a token, and the
 * session uses real TableApi and TableSocket objects. It feeds order results through onOrderResult
 * and checks canOrder against a line with no menu entry. It also checks the offered languages and
 * the default against a menu cached with MenuCache.save and settings.updateLanguages.
 */
package com.bellaria.ocpos.tableorder

import com.bellaria.ocpos.tableorder.data.AppSettings
import com.bellaria.ocpos.tableorder.data.MenuCache
import com.bellaria.ocpos.tableorder.data.models.Cart
import com.bellaria.ocpos.tableorder.data.models.CartLine
import com.bellaria.ocpos.tableorder.net.OrderResult
import com.bellaria.ocpos.tableorder.net.TableApi
import com.bellaria.ocpos.tableorder.net.TableSocket
import com.bellaria.ocpos.tableorder.session.SendState
import com.bellaria.ocpos.tableorder.session.TableSession
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class TableSessionTest {
    private val context = RuntimeEnvironment.getApplication()
    private val settings = AppSettings(context).apply { token = "t" }
    private val session = TableSession(context, settings, TableApi(settings), TableSocket(settings))
    /**
     * Item a is never given a menu entry here, so canOrder must treat the line as missing.
     */
    private val line = CartLine(1, "a", null, "A", BigDecimal.ONE, 1, emptyList(), "")

    /**
     * A success carries order number 1001 and a failure an empty one. No item ids are ever
     * rejected.
     */
    private fun result(id: String, ok: Boolean, code: String = "") =
        OrderResult(id, ok, code, "", if (ok) "1001" else "", arrayListOf())

    @Test
    fun orderResultsOnlyCountForTheRequestBeingSent() {
        session.cart = Cart(listOf(line))
        // With no send in progress the result is ignored, and the state stays Idle.
        session.onOrderResult(result("r1", true))
        assertSame(SendState.Idle.INSTANCE, session.sendState)

        session.sendState = SendState.Sending("r1", false)
        // Only a result matching the Sending request id counts. Here other leaves the cart alone,
        // a failed r1 moves to Failed and keeps the cart, and a successful r2 reaches Done and
        // empties the cart.
        session.onOrderResult(result("other", true))
        assertEquals(1, session.cart.lines.size)

        session.onOrderResult(result("r1", false, "INVALID"))
        assertTrue(session.sendState is SendState.Failed)
        assertEquals(1, session.cart.lines.size)
        session.dismissSendResult()
        assertSame(SendState.Idle.INSTANCE, session.sendState)

        session.sendState = SendState.Sending("r2", true)
        session.onOrderResult(result("r2", true))
        assertEquals("1001", (session.sendState as SendState.Done).result.orderNumber)
        assertTrue(session.cart.lines.isEmpty())
    }

    @Test
    fun linesMissingFromTheMenuBlockOrdering() {
        session.cart = Cart(listOf(line))
        assertFalse(session.canOrder)
    }

    @Test
    fun languagesFollowTheEnabledListAndTheDefault() {
        MenuCache.save(context, JSONObject(
            """{"hash":"h","languages":[{"code":"ko","sortOrder":2},{"code":"en","sortOrder":1},{"code":"ja","sortOrder":3}]}"""
        ))
        val fresh = TableSession(context, settings, TableApi(settings), TableSocket(settings))
        // The session's cache load is expected to finish once the main looper is idled.
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        // Languages come back in sortOrder (en 1, ko 2, ja 3), and an enabled set narrows them
        // while keeping that order.
        assertEquals(listOf("en", "ko", "ja"), fresh.getOfferedLanguages().map { it.code })
        settings.updateLanguages(setOf("ja", "ko"), "ja")
        assertEquals(listOf("ko", "ja"), fresh.getOfferedLanguages().map { it.code })
        assertEquals("ja", fresh.getDefaultLangCode())
        settings.updateLanguages(setOf("xx"), "en")
        assertEquals("en", fresh.getDefaultLangCode())
        // An empty Korean entry must not win, so the English name is returned.
        assertEquals("Margherita", fresh.name(mapOf("ko" to "", "en" to "Margherita")))
    }
}
