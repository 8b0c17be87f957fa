/*
 * Unit-tests the data rules without the tablet or a test runner. It covers the minimum selection
 * count per modifier select type, cart line and subtotal arithmetic, how MenuCache.fromPayload and
 * MenuData.sellable filter and order a menu payload, and how OrderResult and TableState read POS
 * replies. Each test builds its input inline as BigDecimal values or JSON strings.
 */
package com.bellaria.ocpos.tableorder

import com.bellaria.ocpos.tableorder.data.MenuCache
import com.bellaria.ocpos.tableorder.data.MenuData
import com.bellaria.ocpos.tableorder.data.parseNameJson
import com.bellaria.ocpos.tableorder.data.models.Cart
import com.bellaria.ocpos.tableorder.data.models.CartLine
import com.bellaria.ocpos.tableorder.data.models.CartModifier
import com.bellaria.ocpos.tableorder.data.models.ModifierCategoryMeta
import com.bellaria.ocpos.tableorder.data.models.OptionSelectType
import com.bellaria.ocpos.tableorder.net.OrderResult
import com.bellaria.ocpos.tableorder.net.TableState
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.math.BigDecimal

class MenuRulesTest {
    @Test
    fun modifierMinimumsFollowTheSelectType() {
        // effectiveMin per type: single gives 0 whatever the third argument is. multiple gives 0
        // for -1 and 2 for 2. limited gives 3 from (3, 5) and 2 from (0, 2), so a zero second
        // argument falls back to the third. oneRequired gives 1.
        assertEquals(0, ModifierCategoryMeta(OptionSelectType.single, 0, 3).effectiveMin)
        assertEquals(0, ModifierCategoryMeta(OptionSelectType.multiple, 0, -1).effectiveMin)
        assertEquals(2, ModifierCategoryMeta(OptionSelectType.multiple, 0, 2).effectiveMin)
        assertEquals(3, ModifierCategoryMeta(OptionSelectType.limited, 3, 5).effectiveMin)
        assertEquals(2, ModifierCategoryMeta(OptionSelectType.limited, 0, 2).effectiveMin)
        assertEquals(1, ModifierCategoryMeta(OptionSelectType.oneRequired, 1, 0).effectiveMin)
    }

    @Test
    fun lineAndCartTotalsScaleModifiersWithQuantity() {
        val mods = listOf(CartModifier("m1", "c1", "Large", BigDecimal("0.50")))
        val line = CartLine(1, "i1", "c", "Pizza", BigDecimal("5.00"), 2, mods, "")
        // Modifiers are priced per unit and then scaled: (5.00 + 0.50) × 2 = 11.00. Adding the
        // second line's 5.00 × 1 gives 16.00. An empty cart must be 0.00, since BigDecimal
        // equality also compares the scale.
        assertEquals(BigDecimal("11.00"), line.lineTotal)
        assertEquals(BigDecimal("16.00"), Cart(listOf(line, line.copy(lineId = 2, qty = 1, modifiers = emptyList()))).subTotal)
        assertEquals(BigDecimal("0.00"), Cart().subTotal)
    }

    @Test
    fun menuPayloadKeepsOnlySellableItemsInOrder() {
        // Builds one menu row in the POS shape, with name, price, availability and meta as JSON
        // encoded inside strings. Only item b is marked sold out.
        fun item(id: String, order: Int, active: Boolean = true, void: Boolean = false, pos: Boolean = true) =
            """{"menu_item_id":"$id","menu_item_name":"{\"en\":\"$id\"}","base_price":"{\"pos\":2.5}",
               "is_available":"{\"pos\":$pos}","is_active":$active,"is_void":$void,"sort_order":$order,
               "menu_item_meta":"{\"soldOut\":{\"pos\":${id == "b"}}}"}"""
        val payload = JSONObject(
            """{"hash":"h1","store":{"storeName":"Bella","taxRatePercent":"10","staffCalls":[{"code":"WATER","label":"Water"}]},
                "items":[${item("b", 2)},${item("a", 1)},${item("off", 0, active = false)},${item("gone", 0, void = true)},
                         ${item("nopos", 0, pos = false)}],
                "modifierCategories":[{"menu_item_modifier_category_id":"mc","meta":{"select_type":"limited","item_count":2,"min_count":1}}],
                "languages":[{"code":"ko","sortOrder":2},{"code":"en","sortOrder":1}]}"""
        )
        val loaded = MenuCache.fromPayload(payload)
        assertEquals("h1", loaded.hash)
        assertEquals("Water", loaded.store.staffCalls.single().label)
        // Only a and b are expected to survive, because off is inactive, gone is void and nopos is
        // unavailable for pos. They come back in sort_order (1 then 2), not payload order.
        assertEquals(listOf("a", "b"), MenuData.sellable(loaded.menu.items).map { it.menu_item_id })
        val b = loaded.menu.itemById["b"]!!
        assertTrue(b.isSoldOut())
        // The price {"pos":2.5} is expected back as 2.50, at two decimals.
        assertEquals(BigDecimal("2.50"), b.getPrice())
        assertFalse(loaded.menu.itemById["a"]!!.isSoldOut())
        assertEquals(OptionSelectType.limited, loaded.menu.modifierCategories.single().meta.select_type)
        // A plain string that is not JSON is taken as the English name.
        assertEquals(mapOf("en" to "Fries"), parseNameJson("Fries"))
    }

    @Test
    fun orderResultAndTableStateParseThePosReplies() {
        val failed = OrderResult.from(JSONObject("""{"requestId":"r1","ok":false,"code":"SOLD_OUT","message":"m","rejectedItemIds":["i3"]}"""))
        assertFalse(failed.ok)
        assertEquals("SOLD_OUT", failed.code)
        assertEquals(listOf("i3"), failed.rejectedItemIds)
        val state = TableState.from(JSONObject(
            """{"tableName":"T5","orderId":null,"orderNumber":"1001","subTotal":"31.00","taxTotal":"3.10","total":"34.10",
                "items":[{"name":"Pizza","qty":2,"unitPrice":"12.50","lineTotal":"31.00",
                          "modifiers":[{"menu_item_modifier_id":"m","name":"Large","price_adjustment":"3.00"}]}]}"""
        ))
        // A JSON null orderId must come back as Kotlin null, not the text "null". Money given as
        // strings comes back as BigDecimal with its scale.
        assertNull(state.orderId)
        assertEquals(BigDecimal("34.10"), state.total)
        assertEquals("Large", state.items.single().modifiers.single().name)
        assertEquals(BigDecimal("3.00"), state.items.single().modifiers.single().price_adjustment)
    }
}
