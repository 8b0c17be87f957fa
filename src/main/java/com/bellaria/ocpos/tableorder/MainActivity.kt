/*
 * Builds one AppSettings and hands it to a TableSocket, a TableApi and the TableSession, then
 * draws the root screen in a theme chosen from settings.themeMode. The session is started in
 * onStart and stopped in onStop, so it runs only while the activity is visible.
 */
package com.bellaria.ocpos.tableorder

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.isSystemInDarkTheme
import androidx.compose.runtime.currentComposer
import com.bellaria.ocpos.tableorder.data.AppSettings
import com.bellaria.ocpos.tableorder.net.TableApi
import com.bellaria.ocpos.tableorder.net.TableSocket
import com.bellaria.ocpos.tableorder.session.TableSession
import com.bellaria.ocpos.tableorder.ui.Strings
import com.bellaria.ocpos.tableorder.ui.theme.TableOrderTheme
import com.bellaria.ocpos.tableorder.update.AppUpdater

/** The tablet's one screen: pairs with the POS, then serves the table's guests. */
class MainActivity : ComponentActivity() {
    /**
     * Assigned in onCreate, which runs before onStart and onStop use it.
     */
    lateinit var session: TableSession

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val settings = AppSettings(this)
        val socket = TableSocket(settings)
        session = TableSession(this, settings, TableApi(settings), socket)
        AppUpdater.appContext = applicationContext
        setContent {
            val mode = settings.themeMode
            // Dark for "dark", or for "system" when the device is in dark mode; "light" and any
            // other stored value give the light theme.
            TableOrderTheme(mode == "dark" || (mode == "system" && isSystemInDarkTheme())) {
                Strings.TableOrderRoot(session, currentComposer, 0)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        session.start()
    }

    override fun onStop() {
        session.stop()
        super.onStop()
    }
}
