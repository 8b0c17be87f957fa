/*
 * Tests the item dialog, cart, ordering and history by tapping the tablet while checking the
 * session's cart and the POS server's log. start runs before each test and leaves a freshly paired
 * T5 with the menu loaded. A tap returning an empty string is treated as an enabled tap, against
 * "disabled: <label>" for a disabled one. add uses this to require that every pick and Add went
 * through.
 */
package com.bellaria.ocpos.tableorder

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import stubs.tablet.Tablet

/** Item dialog, cart, order and history, tapped on the tablet against the POS stand-in. */
class OrderFlowTest : PosTablet() {
    private val t = tablet

    @Before
    fun start() {
        t.start().type(pos.issuePairingCode("T5"))
        t.tap("Register")
        until("Margherita")
    }

    /** Opens an item's dialog from its card, whatever else the card shows. */
    private fun open(name: String) {
        t.nodes().first { it.click != null && Tablet.label(it).startsWith(name) }.click!!.onClick()
        t.settle()
    }

    private fun add(name: String, vararg picks: String) {
        open(name)
        picks.forEach { assertEquals("", t.tap(it)) }
        assertEquals("", t.tap("Add"))
    }

    @Suppress("UNCHECKED_CAST")
    private fun orders() = pos.log()["orders"] as List<Map<String, Any?>>

    @Test
    fun itemDialogFollowsTheModifierRules() {
        open("Margherita")
        // Add starts disabled until a size is picked. Large lifts 12.50 to 15.50, and 15.50 + 1.50
        // + 1.00 = 18.00 means the Prosciutto tap must add nothing. That leaves three modifier
        // ids, and "+" doubles the line to 36.00.
        assertEquals("disabled: Add", t.tap("Add"))
        t.tap("Large +3.00")
        assertTrue("15.50" in t.texts())
        t.tap("Mushrooms +1.50"); t.tap("Olives +1.00"); t.tap("Prosciutto +2.50")
        assertTrue("18.00" in t.texts())
        t.tap("+")
        assertEquals("", t.tap("Add"))
        val line = session.cart.lines.single()
        assertEquals(listOf("MI2", "MI6", "MI7"), line.modifiers.map { it.menu_item_modifier_id })
        assertEquals("36.00", line.lineTotal.toPlainString())
        open("Quattro Formaggi")
        // 14.00 + 4.00 = 18.00, so the size surcharge is per item.
        t.tap("Large +4.00")
        assertTrue("18.00" in t.texts())
    }

    @Test
    fun cartChangesQuantitiesAndClears() {
        add("Margherita", "Regular")
        add("Lemonade", "+")
        t.tap("Cart")
        // Margherita Regular costs 12.50, two Lemonades cost 9.00, and the total is 21.50. The
        // first "+" raises Margherita to 25.00 and the total to 34.00. Two "-" then take that line
        // to zero, which removes it.
        assertTrue(t.texts().containsAll(listOf("Margherita", "+ Regular", "12.50", "Lemonade", "2", "9.00", "21.50")))
        t.tap("+")
        assertTrue(t.texts().containsAll(listOf("25.00", "34.00")))
        t.tap("-"); t.tap("-")
        assertEquals(listOf("Lemonade"), session.cart.lines.map { it.name })
        t.tap("Clear")
        assertTrue("Your cart is empty." in t.texts())
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun placeOrderReportsTheResultAndWaitsForThePos() {
        add("Margherita", "Large +3.00", "Olives +1.00")
        t.tap("Cart")
        t.tap("Place order")
        assertTrue(t.texts().containsAll(listOf("#1001", "Order received")))
        assertTrue(session.cart.lines.isEmpty())
        val line = (orders().single()["lines"] as List<Map<String, Any?>>).single()
        // The POS receives only the picked modifier ids, Large and Olives.
        assertEquals(listOf("MI2", "MI7"), (line["modifiers"] as List<Map<String, Any?>>).map { it["menu_item_modifier_id"] })
        t.tap("Close")

        // Sold out after it was added: the POS refuses, and the line blocks ordering until it goes.
        t.tap("Close"); add("Carbonara"); add("Lemonade"); t.tap("Cart")
        pos.setSoldOut("I4", true)
        t.find("Place order")!!.click!!.onClick()
        t.settle()
        assertTrue("An item in your order has sold out." in t.texts())
        t.tap("Close")
        // After the sold-out refusal, ordering stays disabled until the first line is removed with
        // "-".
        assertEquals("disabled: Place order", t.tap("Place order"))
        t.tap("-")
        assertEquals("", t.tap("Place order"))
        assertTrue("#1002" in t.texts())
        t.tap("Close")

        // The POS is down: the cart waits, then the order goes through once.
        t.tap("Close"); add("Espresso"); t.tap("Cart")
        pos.down(3000)
        t.tap("Place order")
        assertTrue(t.texts().any { it.startsWith("Waiting for the POS") })
        // The outage runs on the wall clock, so the test sleeps past it before letting the app
        // run. Exactly three logged orders means the waiting cart was sent once.
        Thread.sleep(3500)
        t.waitMs(20_000)
        assertTrue("#1003" in t.texts())
        assertEquals(3, orders().size)
    }

    @Test
    fun historyShowsWhatThePosComputed() {
        add("Margherita", "Large +3.00", "+")
        t.tap("Cart"); t.tap("Place order"); t.tap("Close"); t.tap("Close")
        t.tap("Order history")
        val state = pos.state("T5")
        // 2 × (12.50 + 3.00) = 31.00. The tax and total on screen must match the figures the POS
        // state reports.
        assertTrue(t.texts().containsAll(listOf("2 × Margherita", "+ Large", "31.00", "Subtotal", "Tax", "3.10", "Total", "34.10")))
        assertEquals(listOf("31.00", "3.10", "34.10"), listOf(state["subTotal"], state["taxTotal"], state["total"]).map { it.toString() })
        assertEquals("", t.tap("Close"))
        // Closing history must return to the root layer, with no dialog left open.
        assertTrue(t.layer() === t.root)
    }
}
