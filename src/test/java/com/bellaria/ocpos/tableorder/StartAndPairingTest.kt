/*
 * Covers pairing and a restart from cache. The first test expects Register to stay disabled with
 * five digits, an unissued code to show the POS error, and an issued code to reach Table T5. The
 * second restarts during a three-second outage after Margherita's item is marked sold out. It
 * expects the cached menu offline, with Margherita still tappable, then the fresh menu once
 * Online.
 */
package com.bellaria.ocpos.tableorder

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class StartAndPairingTest : PosTablet() {
    init {
        tablet.start()
    }

    @Test
    fun pairingTakesSixDigitsAndShowsThePosError() {
        assertTrue("Register this tablet" in tablet.texts())
        tablet.type("12345")
        assertEquals("disabled: Register", tablet.tap("Register"))
        tablet.type("000000")
        tablet.tap("Register")
        until("That pairing code is not valid. Ask staff for a new one.")
        tablet.type(pos.issuePairingCode("T5"))
        tablet.tap("Register")
        until("Table T5")
        assertTrue("Bellaria Trattoria" in tablet.texts())
    }

    @Test
    fun aPairedTabletStartsOnItsCachedMenuThenTheFreshOne() {
        tablet.type(pos.issuePairingCode("T5"))
        tablet.tap("Register")
        until("Margherita")
        pos.down(3000)
        pos.setSoldOut("I1", true)
        tablet.restart()
        assertTrue("Offline" in tablet.texts())
        assertEquals("", tablet.tap("Margherita"))
        tablet.back()
        until("Online")
        assertEquals("disabled: Margherita", tablet.tap("Margherita"))
        assertFalse("Register this tablet" in tablet.texts())
    }
}
