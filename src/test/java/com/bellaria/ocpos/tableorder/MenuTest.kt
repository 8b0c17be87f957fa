/*
 * Pairs as T5 and reads the menu grid off the screen. It checks section and price order, a
 * sold-out item that taps as disabled, and items that must not show. It then switches sections and
 * language, and marks an item sold out on the POS while the app runs.
 */
package com.bellaria.ocpos.tableorder

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class MenuTest : PosTablet() {
    init {
        tablet.start()
    }

    /** The grid's texts: what follows the rail's last section. */
    private fun grid() = tablet.texts().let { it.drop(it.indexOf("Drinks") + 1) }

    @Test
    fun theMenuShowsSectionsItemsLanguagesAndSoldOut() {
        tablet.type(pos.issuePairingCode("T5"))
        tablet.tap("Register")
        until("Margherita")
        assertEquals(listOf("Pizza", "Margherita", "12.50", "Quattro Formaggi", "14.00", "Diavola", "13.50", "Sold out"), grid().take(8))
        assertEquals("disabled: Diavola", tablet.tap("Diavola"))
        val texts = tablet.texts()
        assertTrue(listOf("Lasagna", "Caprese", "Espresso").all { it in texts })
        assertFalse(listOf("Truffle Tagliatelle", "Seasonal Salad", "House Red (retired)").any { it in texts })

        tablet.tap("Salads")
        assertEquals(listOf("Salads", "Caesar Salad"), grid().take(2))
        tablet.tap("Pizza")
        assertEquals("Pizza", grid().first())

        tablet.tap("English")
        tablet.tap("한국어")
        assertTrue("마르게리타" in tablet.texts())

        pos.setSoldOut("I5", true)
        // Allows up to 20 rounds of 500 ms for the change to arrive. A missing node or click
        // handler also keeps it waiting, since null != false holds.
        repeat(20) { if (tablet.find("라자냐")?.click?.enabled != false) tablet.waitMs(500) }
        assertEquals("disabled: 라자냐", tablet.tap("라자냐"))
    }
}
