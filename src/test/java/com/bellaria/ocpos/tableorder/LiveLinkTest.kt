package com.bellaria.ocpos.tableorder

import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.pos.PosServer
import stubs.tablet.Tablet

@RunWith(RobolectricTestRunner::class)
class LiveLinkTest {
    private val pos = PosServer(0, 0).start()
    private val tablet = Tablet(posPort = pos.httpPort).start()

    @After
    fun stop() {
        tablet.close()
        pos.stop()
    }

    private fun until(what: String) {
        repeat(60) { if (what in tablet.texts()) return; tablet.waitMs(2000); Thread.sleep(100) }
        throw AssertionError("never showed $what:\n${tablet.screen()}")
    }

    @Test
    fun theLinkGoesOfflineComesBackAndAnUnpairEndsIt() {
        tablet.type(pos.issuePairingCode("T5"))
        tablet.tap("Register")
        until("Online")
        pos.down(3000)
        until("Offline")
        until("Online")
        pos.unpair("T5")
        until("Register this tablet")
    }
}
