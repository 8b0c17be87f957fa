/*
 * Pairs as T5, then expects Online, Offline during a three-second POS outage, Online again, and
 * the registration screen once the POS unpairs T5.
 */
package com.bellaria.ocpos.tableorder

import org.junit.Test

class LiveLinkTest : PosTablet() {
    init {
        tablet.start()
    }

    @Test
    fun theLinkGoesOfflineComesBackAndAnUnpairEndsIt() {
        tablet.type(pos.issuePairingCode("T5"))
        tablet.tap("Register")
        until("Online", 2000)
        pos.down(3000)
        until("Offline", 2000)
        until("Online", 2000)
        pos.unpair("T5")
        until("Register this tablet", 2000)
    }
}
