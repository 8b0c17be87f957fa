package com.bellaria.ocpos.tableorder.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bellaria.ocpos.tableorder.data.MenuData
import com.bellaria.ocpos.tableorder.data.MenuSection
import com.bellaria.ocpos.tableorder.data.models.CartLine
import com.bellaria.ocpos.tableorder.data.models.MenuItem
import com.bellaria.ocpos.tableorder.session.TableSession
import com.bellaria.ocpos.tableorder.ui.theme.Brand
import androidx.compose.runtime.MutableState
import com.bellaria.ocpos.tableorder.net.TableApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.math.BigDecimal
import java.math.RoundingMode
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.Dialog
import com.bellaria.ocpos.tableorder.data.MenuCacheLoadBlock
import org.json.JSONObject

/** The app's screens and their shared pieces, and the words they show. */
@Suppress("UNCHECKED_CAST")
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
    fun TableOrderRoot(session: TableSession, composer: Composer?, changed: Int) {
        val c = composer as ComposerImpl
        c.startRestartGroup(-1340221046)
        val registered = session.settings.isRegistered && !session.unregistered
        val admin = remember { mutableStateOf(false) }
        val idle = remember { mutableStateOf(false) }
        val context = LocalContext.current
        LaunchedEffect(session.lastInteraction, registered, admin.value) { runIdleTimer(session, registered, idle, admin) }
        // After a table reset the next guests meet the idle screen (launched after the timer, which clears it first).
        LaunchedEffect(session.resetCount) { MenuCacheLoadBlock(context, JSONObject()).markIdle(session, idle as MutableState<Boolean?>) }
        when {
            !registered -> PairingScreen(session, MenuScreenLambda0(session, admin, 4), c, 0)
            admin.value -> AdminScreen(session, MenuScreenLambda0(session, admin, 4), c, 0)
            idle.value -> IdleScreen(session, MenuScreenLambda0(session, idle, 4), c, 0)
            else -> MenuScreen(session, MenuScreenLambda0(session, admin, 0), c, 0)
        }
        c.endRestartGroup()?.updateScope(TableSessionContentLambda(session, 0, 5))
    }

    fun PairingScreen(session: TableSession, onPaired: Function0<*>, composer: Composer?, changed: Int) {
        val c = composer as ComposerImpl
        c.startRestartGroup(1427368071)
        val scope = rememberCoroutineScope()
        val code = remember { mutableStateOf("") }
        val registering = remember { mutableStateOf(false) }
        val error = remember { mutableStateOf<String?>(null) }
        val form = ThreadMap_jvmKt.rememberComposableLambda(
            -1806379880, GateScreensLambda2(scope, session, code, registering, error, 0), c,
        )
        NavyFrame(onPaired, form, c, 0)
        c.endRestartGroup()?.updateScope(`SheetsKt$$ExternalSyntheticLambda2`(session, onPaired, changed, 2))
    }

    fun `PairingScreen$submit`(
        scope: CoroutineScope, code: MutableState<*>, registering: MutableState<*>, error: MutableState<*>, session: TableSession,
    ) {
        val busy = registering as MutableState<Boolean>
        val message = error as MutableState<String?>
        val digits = code.value as String
        if (busy.value || digits.length != 6) return
        busy.value = true
        message.value = null
        scope.launch {
            try {
                session.pair(digits)
            } catch (e: TableApi.ApiError) {
                message.value = e.message
            } catch (e: Exception) {
                message.value = "Could not reach the POS. Check the network and try again."
            } finally {
                busy.value = false
            }
        }
    }

    /** The pairing code field's label. */
    val codeFieldLabel: @Composable () -> Unit = { Text("Pairing code") }

    fun NavyFrame(action: Function0<*>, content: ComposableLambdaImpl, composer: Composer?, changed: Int) {
        val c = composer as ComposerImpl
        c.startRestartGroup(-872334216)
        Box(Modifier.fillMaxSize().background(Brand.palette.bar), contentAlignment = Alignment.Center) {
            content.invoke(c, 0)
        }
        c.endRestartGroup()?.updateScope(GateScreensLambda10(action, content, changed))
    }

    /** A filled, rounded button; disabled it fades and ignores taps. */
    fun FilledPill(
        text: String, modifier: Modifier? = null, enabled: Boolean = true, color: Long = Brand.palette.navy,
        onClick: () -> Any?, composer: Composer? = null, changed: Int = 0, flags: Int = 0,
    ) {
        val c = composer as ComposerImpl? ?: androidx.compose.runtime.currentComposer
        c.startRestartGroup(-1916245930)
        Box(
            (modifier ?: Modifier).clip(RoundedCornerShape(40.dp))
                .background(if (enabled) color else Brand.palette.line)
                .clickable(enabled = enabled, onClick = { onClick() })
                .padding(horizontal = 28.dp, vertical = 16.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(text, color = if (enabled) 0xFFFFFFFFL else Brand.palette.inkSoft, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
        }
        c.endRestartGroup()?.updateScope(MenuScreenLambda18(text, modifier ?: Modifier, enabled, color, { onClick() }, changed, flags))
    }

    /** An outlined, rounded button. */
    fun OutlinePill(text: String, modifier: Modifier?, onClick: () -> Any?, composer: Composer? = null, changed: Int = 0) {
        val c = composer as ComposerImpl? ?: androidx.compose.runtime.currentComposer
        c.startRestartGroup(1523007468)
        Box(
            (modifier ?: Modifier).clip(RoundedCornerShape(40.dp))
                .border(2.dp, Brand.palette.line, RoundedCornerShape(40.dp))
                .clickable(onClick = { onClick() })
                .padding(horizontal = 28.dp, vertical = 16.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(text, color = Brand.palette.ink, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
        }
        c.endRestartGroup()?.updateScope(MenuScreenLambda30(text, modifier ?: Modifier, { onClick() }, changed))
    }
    // endregion

    // region menu (issue 5)
    fun MenuScreen(session: TableSession, onAdmin: Function0<*>, composer: Composer?, changed: Int) {
        val c = composer as ComposerImpl
        c.startRestartGroup(-1021384224)
        val strings = forLanguage(session.langCode)
        val cartOpen = remember { mutableStateOf(false) }
        val staffCallOpen = remember { mutableStateOf(false) }
        val historyOpen = remember { mutableStateOf(false) }
        val pinOpen = remember { mutableStateOf(false) }
        val chosen = remember { mutableStateOf<MenuItem?>(null) }
        Column(Modifier.fillMaxSize().background(Brand.palette.paper)) {
            TopBar(
                session, strings, MenuScreenLambda0(session, staffCallOpen, 1), MenuScreenLambda0(session, historyOpen, 2),
                MenuScreenLambda0(session, pinOpen, 3), c, 0,
            )
            Box(Modifier.weight(1f).fillMaxWidth()) {
                val menu = session.menu
                if (menu == null) EmptyMenu(session, c, 0) else MenuBody(session, menuSections(session, menu), { item: MenuItem -> chosen.value = item }, c, 0)
                CartButton(session, strings, MenuScreenLambda0(session, cartOpen, 0), c, 0)
            }
        }
        NoticeToast(session, c, 0)
        val item = chosen.value
        if (item != null) {
            val close = { chosen.value = null }
            TODialog(close, true, ThreadMap_jvmKt.rememberComposableLambda(-1585542330, ItemChoice(session, item, close), c), c, 0)
        }
        if (cartOpen.value) CartPanel(session, MenuScreenLambda0(session, cartOpen, 4), c, 0)
        if (staffCallOpen.value) StaffCallDialog(session, MenuScreenLambda0(session, staffCallOpen, 4), c, 0)
        if (historyOpen.value) HistoryDialog(session, MenuScreenLambda0(session, historyOpen, 4), c, 0)
        if (pinOpen.value) {
            PinDialog("Staff PIN", { pinOpen.value = false; onAdmin.invoke() }, MenuScreenLambda0(session, pinOpen, 4), c, 0)
        }
        SendResultOverlay(session, SheetsAction(session, 0), c, 0)
        c.endRestartGroup()?.updateScope(`SheetsKt$$ExternalSyntheticLambda2`(session, onAdmin, changed, 4))
    }

    fun MenuBody(session: TableSession, sections: List<*>, onItemClick: Function1<*, *>, composer: Composer?, changed: Int) {
        val c = composer as ComposerImpl
        c.startRestartGroup(1902532806)
        c.endRestartGroup()?.updateScope(`SheetsKt$$ExternalSyntheticLambda12`(session, sections, onItemClick, changed, 3))
    }

    fun TopBar(
        session: TableSession, strings: UiStrings, onBack: () -> Unit, onLogout: () -> Unit, onHome: () -> Unit,
        composer: Composer?, changed: Int,
    ) {
        val c = composer as ComposerImpl
        c.startRestartGroup(-325011830)
        c.endRestartGroup()?.updateScope(MenuScreenLambda12(session, strings, onBack, onLogout, onHome, changed))
    }

    fun TopAction(vector: ImageVector, text: String, onClick: () -> Unit, composer: Composer?, changed: Int) {
        val c = composer as ComposerImpl
        c.startRestartGroup(1153218862)
        c.endRestartGroup()?.updateScope(MenuScreenLambda20(vector, text, onClick, changed))
    }

    fun ItemCard(session: TableSession, item: MenuItem, onClick: () -> Unit, composer: Composer?, changed: Int) {
        val c = composer as ComposerImpl
        c.startRestartGroup(-1563245338)
        c.endRestartGroup()
    }

    fun ItemImage(item: MenuItem, text: String, flag: Boolean, composer: Composer?, changed: Int, flags: Int) {
        val c = composer as ComposerImpl
        c.startRestartGroup(-2027399434)
        c.endRestartGroup()?.updateScope(MenuScreenLambda38(item, text, flag, changed, flags))
    }

    fun Placeholder(item: MenuItem, text: String, flag: Boolean, composer: Composer?, changed: Int) {
        val c = composer as ComposerImpl
        c.startRestartGroup(586129208)
        c.endRestartGroup()?.updateScope(MenuScreenLambda39(item, text, flag, changed))
    }

    fun LanguageButton(session: TableSession, composer: Composer?, changed: Int) {
        val c = composer as ComposerImpl
        c.startRestartGroup(-1719946546)
        c.endRestartGroup()?.updateScope(TableSessionContentLambda(session, 0, 3))
    }

    fun EmptyMenu(session: TableSession, composer: Composer?, changed: Int) {
        val c = composer as ComposerImpl
        c.startRestartGroup(1366153310)
        c.endRestartGroup()?.updateScope(TableSessionContentLambda(session, 0, 2))
    }
    // endregion

    // region item, cart, order and history (issue 6)
    fun CartButton(session: TableSession, strings: UiStrings, onClick: Function0<*>, composer: Composer?, changed: Int) {
        val c = composer as ComposerImpl
        c.startRestartGroup(-1208543208)
        c.endRestartGroup()?.updateScope(`SheetsKt$$ExternalSyntheticLambda12`(session, strings, onClick, changed, 2))
    }

    fun CartPanel(session: TableSession, onClose: Function0<*>, composer: Composer?, changed: Int) {
        val c = composer as ComposerImpl
        c.startRestartGroup(-1646069150)
        c.endRestartGroup()?.updateScope(`SheetsKt$$ExternalSyntheticLambda2`(session, onClose, changed, 0))
    }

    fun CartRow(session: TableSession, line: CartLine, enabled: Boolean) {
    }

    fun SendResultOverlay(session: TableSession, onDone: Function0<*>, composer: Composer?, changed: Int) {
        val c = composer as ComposerImpl
        c.startRestartGroup(-300958062)
        c.endRestartGroup()?.updateScope(`SheetsKt$$ExternalSyntheticLambda2`(session, onDone, changed, 5))
    }

    /** The order-result card's icon when the POS took the order. */
    val `_lambda$_520757285`: @Composable () -> Unit = {}

    /** The order-result card's icon when the order failed. */
    val `_lambda$_371514606`: @Composable () -> Unit = {}

    fun ResultCard(
        icon: @Composable () -> Unit, title: String, subtitle: String, buttonLabel: String, onClick: () -> Any?,
        composer: Composer? = null, changed: Int = 0,
    ) {
    }

    fun HistoryDialog(session: TableSession, onClose: Function0<*>, composer: Composer?, changed: Int) {
        val c = composer as ComposerImpl
        c.startRestartGroup(1021669186)
        c.endRestartGroup()?.updateScope(`SheetsKt$$ExternalSyntheticLambda2`(session, onClose, changed, 7))
    }

    fun TotalRow(label: String, value: String, emphasized: Boolean, composer: Composer?, changed: Int, default: Int) {
    }
    // endregion

    // region staff call, idle (issue 7)
    fun StaffCallDialog(session: TableSession, onClose: Function0<*>, composer: Composer?, changed: Int) {
        val c = composer as ComposerImpl
        c.startRestartGroup(-1994614998)
        val strings = forLanguage(session.langCode)
        val qty = remember { mutableStateMapOf<String, Int>() }
        val items = session.store.staffCalls
        Dialog({ onClose.invoke() }) {
            Surface(Modifier.width(720.dp), RoundedCornerShape(24.dp), Brand.palette.card) {
                Column(Modifier.padding(28.dp)) {
                    Text(strings.callStaff, color = Brand.palette.ink, fontSize = 28.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(20.dp))
                    LazyVerticalGrid(
                        GridCells.Fixed(3), horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp), content = SheetsLazyGridContent(items, qty, session, strings),
                    )
                    Spacer(Modifier.height(24.dp))
                    Row {
                        OutlinePill(strings.cancel, Modifier.weight(1f), { onClose.invoke() })
                        Spacer(Modifier.width(12.dp))
                        val send = SheetsActionLambda26(session, ArrayList(items.filter { (qty[it.code] ?: 0) > 0 }), onClose, qty, 0)
                        FilledPill(strings.send, Modifier.weight(1f), onClick = send)
                    }
                }
            }
        }
        c.endRestartGroup()?.updateScope(`SheetsKt$$ExternalSyntheticLambda2`(session, onClose, changed, 6))
    }

    fun NoticeToast(session: TableSession, composer: Composer?, changed: Int) {
        val c = composer as ComposerImpl
        c.startRestartGroup(-1357407266)
        val notice = session.notice
        if (notice != null) {
            Box(Modifier.fillMaxSize().padding(bottom = 120.dp), contentAlignment = Alignment.BottomCenter) {
                ThreadMap_jvmKt.rememberComposableLambda(-1630386409, NoticeOrSectionHeaderLambda(notice, forLanguage(session.langCode), 0), c)
                    .invoke(this, c, 0)
            }
        }
        c.endRestartGroup()?.updateScope(TableSessionContentLambda(session, 0, 0))
    }

    fun IdleScreen(session: TableSession, onTap: Function0<*>, composer: Composer?, changed: Int) {
        val c = composer as ComposerImpl
        c.startRestartGroup(-458287510)
        val strings = forLanguage(session.langCode)
        val tap = remember(onTap) { GateScreensLambda4(onTap, 0) }
        Column(
            Modifier.fillMaxSize().background(Brand.palette.bar).clickable { tap() },
            verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(session.settings.storeName, color = 0xFFFFFFFFL, fontSize = 44.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(12.dp))
            Text("${strings.table} ${session.settings.tableName}", color = Brand.palette.gold, fontSize = 24.sp)
            Spacer(Modifier.height(48.dp))
            Text(strings.tapToOrder, color = 0xFFFFFFFFL, fontSize = 28.sp, fontWeight = FontWeight.SemiBold)
        }
        c.endRestartGroup()?.updateScope(`SheetsKt$$ExternalSyntheticLambda2`(session, onTap, changed, 3))
    }
    // endregion

    // region admin and PIN (issue 8)
    fun PinDialog(title: String, onConfirm: Function0<*>, onDismiss: Function0<*>, composer: Composer?, changed: Int) {
        val c = composer as ComposerImpl
        c.startRestartGroup(1784011654)
        c.endRestartGroup()?.updateScope(`SheetsKt$$ExternalSyntheticLambda12`(title, onConfirm, onDismiss, changed))
    }

    fun AdminScreen(session: TableSession, onExit: Function0<*>, composer: Composer?, changed: Int) {
        val c = composer as ComposerImpl
        c.startRestartGroup(-1450473806)
        c.endRestartGroup()?.updateScope(`SheetsKt$$ExternalSyntheticLambda2`(session, onExit, changed, 1))
    }

    /** One line of the admin status panel: a label and its value. */
    fun KV(label: String, value: String, composer: Composer?, changed: Int) {
        val c = composer as ComposerImpl
        c.startRestartGroup(-1187206618)
        Row(Modifier.padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(label, Modifier.padding(end = 16.dp), color = Brand.palette.inkSoft, fontSize = 15.sp)
            Text(value, color = Brand.palette.ink, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
        }
        c.endRestartGroup()?.updateScope(`SheetsKt$$ExternalSyntheticLambda10`(changed, label, value))
    }

    /** The label of the language list's Make default button. */
    val `lambda$223522225` = ComposableLambdaImpl(223522225, false, AdminScreenButtonLabel(1))
    // endregion
}

/** Money as the menu shows it: two decimals. */
fun money(value: BigDecimal): String = value.setScale(2, RoundingMode.HALF_UP).toPlainString()

/** A choice chip of the admin screen; the selected one is filled. */
@Composable
fun Chip(label: String, selected: Boolean, onClick: () -> Any?) {
    Box(
        Modifier.padding(end = 10.dp).clip(RoundedCornerShape(20.dp))
            .background(if (selected) Brand.palette.heading else Brand.palette.paper)
            .clickable(onClick = { onClick() })
            .padding(horizontal = 18.dp, vertical = 10.dp),
    ) {
        Text(label, color = if (selected) 0xFFFFFFFFL else Brand.palette.ink, fontSize = 16.sp)
    }
}

/** A titled settings card of the admin screen. */
@Composable
fun Section(title: String, content: @Composable () -> Unit) {
    Surface(Modifier.fillMaxWidth().padding(vertical = 8.dp), RoundedCornerShape(20.dp), Brand.palette.card) {
        AdminScreenKtExternalSyntheticLambda20(title, content)()
    }
}

/** The menu's sections as the rail and grid show them. */
fun menuSections(session: TableSession, menu: MenuData): List<MenuSection> = emptyList()

/** The item dialog's content: the item's choices, quantity and Add. */
class ItemChoice(private val session: TableSession, private val item: MenuItem, private val onClose: () -> Unit) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
    }
}

/** The item dialog's frame: [heading] above the choices, closed by [onBack]. */
@Composable
fun TODialog(onBack: () -> Unit, flag: Boolean, heading: ComposableLambdaImpl, composer: Composer?, changed: Int) {
}

