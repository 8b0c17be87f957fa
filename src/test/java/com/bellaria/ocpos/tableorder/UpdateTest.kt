/*
 * Walks the admin screen's update card against the POS server's HTTPS update site. The client
 * trusts that server's certificates during the test, and the old socket factory is restored
 * afterwards. It checks the shown version, an up-to-date check, a download that fails the
 * checksum, and a retry after the release is republished. Installing first opens the
 * unknown-sources Settings intent, then, once installs are allowed, a package-archive intent
 * through the file provider.
 */
package com.bellaria.ocpos.tableorder

import com.bellaria.ocpos.tableorder.update.AppUpdater
import javax.net.ssl.HttpsURLConnection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The admin screen's update card against the POS stand-in's update site on 443, reached as updates.example through the build's hosts file. */
class UpdateTest : PosTablet(443) {
    private val trust = HttpsURLConnection.getDefaultSSLSocketFactory()

    @After
    fun restoreTrust() {
        HttpsURLConnection.setDefaultSSLSocketFactory(trust)
    }

    @Test
    fun checkDownloadVerifyAndInstall() {
        // The update site must have bound port 443, or the message reports it taken.
        assertEquals("port 443 is taken", 443, pos.httpsPort)
        HttpsURLConnection.setDefaultSSLSocketFactory(pos.clientCertificates().sslSocketFactory())
        // AppUpdater's state is set on the object itself, so it is reset to Idle before the card
        // is shown.
        AppUpdater.setState(AppUpdater.State.Idle)
        tablet.start().type(pos.issuePairingCode("T5"))
        tablet.tap("Register")
        until("Table T5")
        tablet.tap("Staff")
        repeat(4) { tablet.tap("0") }
        until("Version 0.1.9")

        tablet.tap("Check")
        until("You're on the latest version.")

        // With true the test expects a checksum error, and republishing with false lets the retry
        // succeed.
        pos.release(10, "0.2.0", "Faster menu.", true)
        tablet.tap("Check")
        until("Version 0.2.0 is available.\nFaster menu.")
        tablet.tap("Download")
        until("Downloaded file is corrupted (checksum mismatch).")
        pos.release(10, "0.2.0", "Faster menu.", false)
        tablet.tap("Retry")
        until("Version 0.2.0 is ready to install.")

        tablet.tap("Install")
        tablet.tap("Open Settings")
        val settings = tablet.takeStarted().single()
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.action)
        assertEquals("package:com.bellaria.ocpos.tableorder", settings.dataString)
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setCanRequestPackageInstalls(true)
        tablet.tap("Install")
        val install = tablet.takeStarted().single()
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("com.bellaria.ocpos.tableorder.fileprovider", install.data!!.authority)
        assertTrue(install.data.toString().endsWith("/updates/ocpos-tableorder-0.2.0.apk"))
    }
}
