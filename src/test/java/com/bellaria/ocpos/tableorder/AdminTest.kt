/*
 * Exercises the admin screen by tapping the tablet. pairAndEnter pairs the tablet as T5 with a
 * code the POS server issues, waits for Online, then taps Staff and keys the PIN one digit at a
 * time. The first test expects a wrong PIN to be refused and 0000 to open a registration summary
 * with the default-PIN warning, which goes once the PIN is changed. It also expects a default
 * language to survive a table reset and unregistering to drop the stored token. The second expects
 * the theme chips to switch Brand.palette and the drawn background together.
 */
package com.bellaria.ocpos.tableorder

import androidx.compose.ui.DescribedElement
import androidx.compose.ui.elements
import com.bellaria.ocpos.tableorder.ui.theme.Brand
import com.bellaria.ocpos.tableorder.ui.theme.BrandPalette
import com.bellaria.ocpos.tableorder.ui.theme.DarkPalette
import com.bellaria.ocpos.tableorder.ui.theme.LightPalette
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class AdminTest : PosTablet() {
    init {
        tablet.start()
    }

    private val warning = "Still using the default PIN. Change it before handing the tablet to customers."

    private fun pairAndEnter(pin: String) {
        tablet.type(pos.issuePairingCode("T5"))
        tablet.tap("Register")
        until("Online")
        enter(pin)
    }

    private fun enter(pin: String) {
        tablet.tap("Staff")
        pin.forEach { tablet.tap(it.toString()) }
    }

    /**
     * True only when Brand.palette is the very same object and some node's modifier carries a
     * background described with that palette's paper colour, so the theme state and the drawn
     * screen must agree.
     */
    private fun shows(palette: BrandPalette) =
        Brand.palette === palette && tablet.nodes().any { DescribedElement("background", palette.paper) in it.modifier.elements }

    @Test
    fun thePinGuardsTheAdminScreenWhoseSettingsTakeEffect() {
        pairAndEnter("1234")
        assertTrue("Wrong PIN" in tablet.texts())
        "0000".forEach { tablet.tap(it.toString()) }
        val texts = tablet.texts()
        // The slice starts after the Registration heading and ends one element past Device ID, so
        // the device ID from settings must come right after its label.
        assertEquals(
            listOf("Registered", "Store", "Bellaria Trattoria", "Table", "T5", "Cloud", "Connected", "Menu", "12 items", "Device ID",
                session.settings.deviceId),
            texts.subList(texts.indexOf("Registration") + 1, texts.indexOf("Device ID") + 2),
        )
        assertTrue(warning in texts)
        tablet.tap("New PIN")
        tablet.type("2468")
        tablet.tap("Change")
        assertFalse(warning in tablet.texts())
        tablet.tap("Exit")
        enter("0000")
        assertTrue("Wrong PIN" in tablet.texts())
        "2468".forEach { tablet.tap(it.toString()) }

        tablet.tap("한국어  (ko)")
        tablet.tap("Exit")
        tablet.tap("English")
        assertNull(tablet.find("한국어"))
        tablet.back()
        enter("2468")
        tablet.tap("한국어  (ko)")
        tablet.tap("Make default")
        tablet.tap("Make default")
        tablet.tap("Exit")
        pos.reset("T5")
        until("Tap to order")
        tablet.tap("Tap to order")
        until("마르게리타")
        assertEquals("ko", session.langCode)

        enter("2468")
        tablet.tap("Unregister")
        tablet.tap("Unregister")
        assertTrue("Register this tablet" in tablet.texts())
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("tableorder", 0).contains("token"))
    }

    @Test
    fun theThemeChipsSwitchThePalette() {
        pairAndEnter("0000")
        assertTrue(shows(LightPalette))
        tablet.tap("Dark")
        assertTrue(shows(DarkPalette))
        tablet.tap("Light")
        assertTrue(shows(LightPalette))
        tablet.tap("Follow device")
        assertSame(LightPalette, Brand.palette)
        RuntimeEnvironment.setQualifiers("+night")
        tablet.restart()
        assertSame(DarkPalette, Brand.palette)
    }
}
