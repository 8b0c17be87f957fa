/*
 * Covers the staff-call dialog and the idle screen on a tablet paired as T5 before each test. The
 * first test sends two Water and one Napkins, checks the call items the POS logged, and expects
 * the confirmation to clear after about four seconds. During an eight-second outage it then
 * expects the send to fail and the offline banner to stay until the link returns. The second
 * expects the idle screen between 89 and 91 seconds of inactivity and after a POS table reset,
 * which also empties the cart and restores English.
 */
package com.bellaria.ocpos.tableorder

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class StaffCallIdleTest : PosTablet() {
    @Before
    fun pair() {
        tablet.start().type(pos.issuePairingCode("T5"))
        tablet.tap("Register")
    }

    private fun shows(text: String) = tablet.texts().contains(text)

    @Test
    fun staffCallIsSentAndFailsWhileThePosIsDown() {
        tablet.tap("Call staff")
        assertTrue(tablet.screen(), shows("Water") && shows("Napkins"))
        tablet.tap("Water")
        tablet.tap("+")
        tablet.tap("Napkins")
        tablet.tap("Send")
        assertTrue(tablet.screen(), shows("Staff is on the way."))
        assertEquals("[{code=WATER, label=Water, qty=2}, {code=NAPKINS, label=Napkins, qty=1}]",
            ((pos.log()["calls"] as List<*>).single() as Map<*, *>)["items"].toString())
        tablet.waitMs(4_100)
        assertFalse(tablet.screen(), shows("Staff is on the way."))

        // back marks when the outage ends on the wall clock. The test sleeps until then before
        // giving the app time to reconnect.
        val back = System.currentTimeMillis() + 8_000
        pos.down(8_000)
        tablet.waitMs(300)
        assertTrue(tablet.screen(), shows("Not connected to the POS"))
        tablet.tap("Call staff")
        tablet.tap("Water")
        tablet.tap("Send")
        assertTrue(tablet.screen(), shows("The call could not be sent."))
        tablet.waitMs(4_100)
        assertTrue(tablet.screen(), shows("Not connected to the POS"))
        Thread.sleep(maxOf(0L, back - System.currentTimeMillis()))
        tablet.waitMs(60_000)
        assertFalse(tablet.screen(), shows("Not connected to the POS"))
    }

    @Test
    fun idleScreenAfterTheTimeoutAndAfterATableReset() {
        tablet.waitMs(89_000)
        assertFalse(shows("Tap to order"))
        tablet.waitMs(2_000)
        assertTrue(tablet.screen(), shows("Tap to order"))
        tablet.tap("Tap to order")
        assertFalse(tablet.screen(), shows("Tap to order"))

        listOf("Lemonade 4.50", "Espresso 3.00").forEach { tablet.tap(it); tablet.tap("Add") }
        tablet.tap("English")
        tablet.tap("한국어")
        assertEquals(2 to "ko", session.cart.lines.size to session.langCode)
        pos.reset("T5")
        tablet.waitMs(500)
        assertTrue(tablet.screen(), shows("Tap to order"))
        tablet.tap("Tap to order")
        assertTrue(tablet.screen(), tablet.find("English") != null && session.cart.lines.isEmpty())
    }
}
