package com.bellaria.ocpos.tableorder

import android.os.Bundle
import androidx.activity.ComponentActivity
import com.bellaria.ocpos.tableorder.data.AppSettings
import com.bellaria.ocpos.tableorder.net.TableApi
import com.bellaria.ocpos.tableorder.net.TableSocket
import com.bellaria.ocpos.tableorder.session.TableSession

/** The tablet's one screen: pairs with the POS, then serves the table's guests. */
class MainActivity : ComponentActivity() {
    lateinit var session: TableSession

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val settings = AppSettings(this)
        val socket = TableSocket(settings)
        session = TableSession(this, settings, TableApi(settings), socket)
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
