package com.bellaria.ocpos.tableorder

import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.pos.PosServer
import stubs.tablet.Tablet

/** The app on a tablet with the POS stand-in in-process ([httpsPort] 0: no update site); both are stopped after each test. */
@RunWith(RobolectricTestRunner::class)
abstract class PosTablet(httpsPort: Int = 0) {
    protected val pos = PosServer(0, httpsPort).start()
    protected val tablet = Tablet(posPort = pos.httpPort)
    protected val session get() = (tablet.activity as MainActivity).session

    @After
    fun stop() {
        tablet.close()
        pos.stop()
    }

    /** Lets the app run in steps of [stepMs] until [what] shows. */
    protected fun until(what: String, stepMs: Long = 500) {
        repeat(60) { if (what in tablet.texts()) return; tablet.waitMs(stepMs); Thread.sleep(100) }
        throw AssertionError("never showed $what:\n${tablet.screen()}")
    }
}
