package com.bellaria.ocpos.tableorder.ui

import java.math.BigDecimal
import java.math.RoundingMode

/** The app's screens and their shared pieces, and the words they show. */
object Strings {
    private val english = UiStrings(
        "Table", "Call staff", "Order history", "Cart", "Place order", "Total", "Subtotal", "Tax", "Add",
        "Cancel", "Close", "Required",
        { n -> "Choose up to $n" },
        { min, max -> "Choose $min to $max" },
        { n -> "Choose at least $n" },
        "Sold out", "Your cart is empty.", "Clear",
        "Sending your order\u2026", "Waiting for the POS\u2026 your order will be sent when it is back.",
        "Order received", "Your order is on its way to the kitchen.", "Order not sent",
        "An item in your order has sold out.", "Part of your order is no longer valid.",
        "This table is not open on the POS.", "The POS could not take the order. Please ask staff.",
        "No orders yet.", "Please pay at the counter when you leave.",
        "Send", "Staff is on the way.", "The call could not be sent.", "Not connected to the POS",
        "Tap to order", "Loading the menu\u2026", "Some items are no longer available. Remove them to order.",
        { code ->
            when (code) {
                "WATER" -> "Water"
                "UTENSILS" -> "Utensils"
                "PLATES" -> "Plates"
                "NAPKINS" -> "Napkins"
                "STAFF" -> "Call staff"
                else -> code
            }
        }
    )

    /** The UI strings for a language code; every code falls back to English. */
    fun forLanguage(code: String): UiStrings = english

    // region root and pairing (issue 3/4)
    // endregion

    // region menu (issue 5)
    // endregion

    // region item, cart, order and history (issue 6)
    // endregion

    // region staff call, idle (issue 7)
    // endregion

    // region admin and PIN (issue 8)
    // endregion
}

/** Money as the menu shows it: two decimals. */
fun money(value: BigDecimal): String = value.setScale(2, RoundingMode.HALF_UP).toPlainString()
