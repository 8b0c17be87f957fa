/*
 * Builds the table-ordering screens against an explicit Composer and holds the English UI words
 * that every language code resolves to. TableOrderRoot picks one screen from the session's
 * registration, a remembered admin flag and a remembered idle flag. The menu screen holds the open
 * flags for the cart, staff-call, history and PIN dialogs, plus the item picked for the item
 * dialog. Taps flow back into the shared TableSession, mostly through touch(), a new Cart assigned
 * to session.cart, or StaffCallOptionOrInstallAction objects for staff calls and modifier picks.
 * Most screen functions cast the composer to ComposerImpl, open a restart group first, and close
 * it last while registering an object that reruns them.
 */
package com.bellaria.ocpos.tableorder.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material.icons.filled.Restaurant
import androidx.compose.material.icons.filled.RoomService
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.compose.RealSubcomposeAsyncImageScope
import coil.compose.SubcomposeAsyncImage
import com.bellaria.ocpos.tableorder.data.MenuCacheFile
import com.bellaria.ocpos.tableorder.data.MenuData
import com.bellaria.ocpos.tableorder.data.MenuSection
import com.bellaria.ocpos.tableorder.data.models.Cart
import com.bellaria.ocpos.tableorder.data.models.CartLine
import com.bellaria.ocpos.tableorder.data.models.CartModifier
import com.bellaria.ocpos.tableorder.data.models.MenuItem
import com.bellaria.ocpos.tableorder.data.models.ModifierItem
import com.bellaria.ocpos.tableorder.data.models.OptionSelectType
import com.bellaria.ocpos.tableorder.data.parseNameJson
import com.bellaria.ocpos.tableorder.net.TableApi
import com.bellaria.ocpos.tableorder.session.SendState
import com.bellaria.ocpos.tableorder.session.TableSession
import com.bellaria.ocpos.tableorder.ui.components.QtyStepper
import com.bellaria.ocpos.tableorder.ui.theme.Brand
import com.bellaria.ocpos.tableorder.update.AppUpdateCard
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/** The app's screens and their shared pieces, and the words they show. */
@Suppress("UNCHECKED_CAST")
object Strings {
    /**
     * The arguments are positional, so their order must match the UiStrings constructor. The three
     * lambdas in the middle build the choice rules that ItemChoice reads as chooseUpTo,
     * chooseRange and atLeast. The last lambda gives staff-call fallback labels: "WATER" becomes
     * "Water", and any code it does not list comes back unchanged.
     */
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

    // region root and pairing
    fun TableOrderRoot(session: TableSession, composer: Composer?, changed: Int) {
        // A null composer, or one that is not a ComposerImpl, makes this cast throw a
        // ClassCastException. The other screens below that use the same cast behave the same way.
        val c = composer as ComposerImpl
        // This group must be closed by the endRestartGroup call at the end of the function. Every
        // branch of the when below falls through to that call, so the group stays balanced.
        c.startRestartGroup(-1340221046)
        // Both conditions must hold to leave pairing: the settings must say registered, and the
        // session must not be flagged unregistered.
        val registered = session.settings.isRegistered && !session.unregistered
        // admin and idle survive recomposition through remember, but they start again at false if
        // the root leaves the composition.
        val admin = remember { mutableStateOf(false) }
        val idle = remember { mutableStateOf(false) }
        val context = LocalContext.current
        // A change to any of the three keys cancels the running idle-timer coroutine and starts a
        // new one. This means a new lastInteraction value, a registration change or entering admin
        // each restart the countdown from zero.
        LaunchedEffect(session.lastInteraction, registered, admin.value) { runIdleTimer(session, registered, idle, admin) }
        // After a table reset the next guests meet the idle screen (launched after the timer, which clears it first).
        LaunchedEffect(session.resetCount) { MenuCacheFile(context, JSONObject()).markIdle(session, idle as MutableState<Boolean?>) }
        when {
            // The order of the branches sets their priority. Pairing beats admin, admin beats
            // idle, and idle beats the menu. For example, if a device is registered with both
            // admin and idle true, it shows AdminScreen.
            !registered -> PairingScreen(session, ScreenToggle(session, admin, 4), c, 0)
            admin.value -> AdminScreen(session, ScreenToggle(session, admin, 4), c, 0)
            // The idle screen's handler is built over the idle flag, while the pairing, admin and
            // menu handlers are built over the admin flag.
            idle.value -> IdleScreen(session, ScreenToggle(session, idle, 4), c, 0)
            else -> MenuScreen(session, ScreenToggle(session, admin, 0), c, 0)
        }
        // endRestartGroup returns null when nothing read in the group can trigger a restart.
        // Otherwise, updateScope stores the object that reruns this function with the same
        // session.
        c.endRestartGroup()?.updateScope(TableSessionContentLambda(session, 0, 5))
    }

    /**
     * Keeps the pairing code, the busy flag and the error message in remembered state, and passes
     * all three, with the scope and session, to PairingContent, which is drawn inside NavyFrame.
     */
    fun PairingScreen(session: TableSession, onPaired: Function0<*>, composer: Composer?, changed: Int) {
        val c = composer as ComposerImpl
        c.startRestartGroup(1427368071)
        // This scope is cancelled when the pairing screen leaves the composition, and any pair
        // attempt launched in it is cancelled with it.
        val scope = rememberCoroutineScope()
        val code = remember { mutableStateOf("") }
        val registering = remember { mutableStateOf(false) }
        val error = remember { mutableStateOf<String?>(null) }
        // rememberComposableLambda keeps one lambda instance for this key across recompositions,
        // so NavyFrame receives a stable content argument.
        val form = ComposableLambdaKt.rememberComposableLambda(
            -1806379880, PairingContent(scope, session, code, registering, error, 0), c,
        )
        // A tap beside the form hides the keyboard and takes the focus from the code field.
        val hideKeyboard = ScreenAction(LocalSoftwareKeyboardController.current, LocalFocusManager.current, 0)
        // The frame's backdrop runs hideKeyboard, so a tap outside the form clears the focus.
        NavyFrame(hideKeyboard, form, c, 0)
        // The restart object captures session and onPaired, so a rerun builds the screen with the
        // same arguments.
        c.endRestartGroup()?.updateScope(ScreenRestart(session, onPaired, changed, 2))
    }

    /**
     * Starts one pairing attempt and reports its outcome through the three states it is given. It
     * rejects the attempt while one is already running or when the code is not exactly six
     * characters long. It then clears the old error, marks the form busy and runs session.pair in
     * the scope.
     */
    fun submitPairing(
        scope: CoroutineScope, code: MutableState<*>, registering: MutableState<*>, error: MutableState<*>, session: TableSession,
    ) {
        // The three states arrive untyped, and these casts fix their types. If code holds
        // something other than a String, the cast on the next line throws.
        val busy = registering as MutableState<Boolean>
        val message = error as MutableState<String?>
        val digits = code.value as String
        // Only the length is checked. For example, "12345" and "1234567" return without showing
        // any error, and the busy flag blocks a second tap while a request is still in flight.
        if (busy.value || digits.length != 6) return
        busy.value = true
        // Clears the message from the previous attempt before the new attempt starts.
        message.value = null
        scope.launch {
            try {
                session.pair(digits)
            } catch (e: TableApi.ApiError) {
                // The POS's own error text is shown as it is. Because Throwable.message may be
                // null, this can leave no message on the screen.
                message.value = e.message
            } catch (e: Exception) {
                // Any other failure gets the fixed network message. A cancellation of scope also
                // lands here, because CancellationException is an Exception.
                message.value = "Could not reach the POS. Check the network and try again."
            } finally {
                // Runs after success, failure or cancellation, so the form can always be submitted
                // again.
                busy.value = false
            }
        }
    }

    /** The pairing code field's label. */
    val codeFieldLabel: @Composable () -> Unit = { Text("Pairing code") }

    /**
     * Fills the screen with the bar colour and centres the content. Behind the content, a
     * full-size transparent layer runs action when tapped.
     */
    fun NavyFrame(action: Function0<*>, content: ComposableLambdaImpl, composer: Composer?, changed: Int) {
        val c = composer as ComposerImpl
        c.startRestartGroup(-872334216)
        Box(Modifier.fillMaxSize().background(Brand.palette.bar), contentAlignment = Alignment.Center) {
            // The navy backdrop itself answers taps with the action.
            Box(Modifier.matchParentSize().clickable(null, null) { action.invoke() })
            // The content is drawn after the backdrop, so it sits on top and gets the taps that
            // land on it. Taps elsewhere fall through to the backdrop.
            content.invoke(c, 0)
        }
        // The rerun keeps the same action, content and changed value.
        c.endRestartGroup()?.updateScope(NavyFrameRestart(action, content, changed))
    }

    /** A filled, rounded button; disabled it fades and ignores taps. */
    fun FilledPill(
        text: String, modifier: Modifier? = null, enabled: Boolean = true, color: Long = Brand.palette.navy,
        onClick: () -> Any?, composer: Composer? = null, changed: Int = 0, flags: Int = 0,
    ) {
        // With no composer, the function falls back to the ambient currentComposer. This lets
        // ItemChoice call the pill without passing a Composer.
        val c = composer as ComposerImpl? ?: androidx.compose.runtime.currentComposer
        c.startRestartGroup(-1916245930)
        // Bit 2 of flags: enabled was left at its default (true), as the lowered call in the history sheet does.
        val enabled = enabled || flags and 4 != 0
        // Clipping comes before the background so the fill is rounded. clickable sits inside the
        // clip, and the padding comes last, so the whole padded pill is the tap target.
        Box(
            (modifier ?: Modifier).clip(RoundedCornerShape(40.dp))
                .background(if (enabled) color else Brand.palette.line)
                .clickable(enabled = enabled, onClick = { onClick() })
                .padding(horizontal = 28.dp, vertical = 16.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(text, color = if (enabled) 0xFFFFFFFFL else Brand.palette.inkSoft, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
        }
        // The restart captures the resolved enabled value and the original flags, so a rerun gives
        // the same result.
        c.endRestartGroup()?.updateScope(FilledPillRestart(text, modifier ?: Modifier, enabled, color, { onClick() }, changed, flags))
    }

    /** An outlined, rounded button. */
    fun OutlinePill(text: String, modifier: Modifier?, onClick: () -> Any?, composer: Composer? = null, changed: Int = 0) {
        val c = composer as ComposerImpl? ?: androidx.compose.runtime.currentComposer
        c.startRestartGroup(1523007468)
        // The border uses the same 40dp shape as the clip, so the outline follows the rounded
        // edge.
        Box(
            (modifier ?: Modifier).clip(RoundedCornerShape(40.dp))
                .border(2.dp, Brand.palette.line, RoundedCornerShape(40.dp))
                .clickable(onClick = { onClick() })
                .padding(horizontal = 28.dp, vertical = 16.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(text, color = Brand.palette.ink, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
        }
        // The rerun passes Modifier when no modifier was given.
        c.endRestartGroup()?.updateScope(OutlinePillRestart(text, modifier ?: Modifier, { onClick() }, changed))
    }
    // endregion

    // region menu
    fun MenuScreen(session: TableSession, onAdmin: Function0<*>, composer: Composer?, changed: Int) {
        // Holds the open flags for every menu dialog plus the chosen item, and draws the top bar,
        // the menu or its loading state, the cart button and the overlays.
        val c = composer as ComposerImpl
        c.startRestartGroup(-1021384224)
        // The language code is passed in, but forLanguage returns the same English strings for
        // every code.
        val strings = forLanguage(session.langCode)
        val cartOpen = remember { mutableStateOf(false) }
        val staffCallOpen = remember { mutableStateOf(false) }
        val historyOpen = remember { mutableStateOf(false) }
        val pinOpen = remember { mutableStateOf(false) }
        // A non-null chosen item opens the item dialog, and setting it back to null closes it.
        val chosen = remember { mutableStateOf<MenuItem?>(null) }
        Column(Modifier.fillMaxSize().background(Brand.palette.paper)) {
            // The three toggles fill TopBar's onBack, onLogout and onHome slots in that order.
            // TopBar wires those slots to the call-staff button, the order-history button and the
            // lock icon.
            TopBar(
                session, strings, ScreenToggle(session, staffCallOpen, 1), ScreenToggle(session, historyOpen, 2),
                ScreenToggle(session, pinOpen, 3), c, 0,
            )
            // This box takes the height left under the top bar. The cart button is drawn in the
            // same box after the menu, so it floats over the grid.
            Box(Modifier.weight(1f).fillMaxWidth()) {
                val menu = session.menu
                // menuSections is recomputed on every recomposition of this box. Tapping an item
                // only stores it in chosen, which opens the dialog further down.
                if (menu == null) EmptyMenu(session, c, 0) else MenuBody(session, menuSections(session, menu), { item: MenuItem -> chosen.value = item }, c, 0)
                CartButton(session, strings, ScreenToggle(session, cartOpen, 0), c, 0)
            }
        }
        // The toast is drawn after the column, so it sits above the menu.
        NoticeToast(session, c, 0)
        val item = chosen.value
        if (item != null) {
            // The same close lambda goes to both the dialog and ItemChoice. Back, outside taps,
            // Cancel and Add therefore all end by clearing chosen.
            val close = { chosen.value = null }
            // Passing true lets both the back press and taps outside dismiss the item dialog.
            TODialog(close, true, ComposableLambdaKt.rememberComposableLambda(-1585542330, ItemChoice(session, item, close), c), c, 0)
        }
        // Each open flag adds its dialog on the next recomposition, and each dialog's toggle is
        // built with the same kind as the others.
        if (cartOpen.value) CartPanel(session, ScreenToggle(session, cartOpen, 4), c, 0)
        if (staffCallOpen.value) StaffCallDialog(session, ScreenToggle(session, staffCallOpen, 4), c, 0)
        if (historyOpen.value) HistoryDialog(session, ScreenToggle(session, historyOpen, 4), c, 0)
        if (pinOpen.value) {
            // A correct PIN closes the PIN dialog before calling onAdmin. onAdmin is the root's
            // toggle over the admin flag.
            PinDialog(session.settings.adminPin, { pinOpen.value = false; onAdmin.invoke() }, ScreenToggle(session, pinOpen, 4), c, 0)
        }
        // The overlay is composed on every pass but only draws for the Done and Failed send
        // states.
        SendResultOverlay(session, SheetsAction(session, 0), c, 0)
        c.endRestartGroup()?.updateScope(ScreenRestart(session, onAdmin, changed, 4))
    }

    /**
     * Lays out a fixed-width section rail beside an adaptive grid of items. Both are driven by the
     * grid index where each section's header sits.
     */
    fun MenuBody(session: TableSession, sections: List<*>, onItemClick: Function1<*, *>, composer: Composer?, changed: Int) {
        val c = composer as ComposerImpl
        c.startRestartGroup(1902532806)
        // The untyped section list is cast once here and used as MenuSection from this point on.
        val list = sections as List<MenuSection>
        val scope = rememberCoroutineScope()
        val gridState = rememberLazyGridState()
        val railState = rememberLazyListState()
        // A non-null pinned value overrides the section worked out from the grid's scroll
        // position.
        val pinned = remember { mutableStateOf<Int?>(null) }
        // The grid index of each section's header: every section adds its header and its items.
        val headerIndex = remember(list) { list.runningFold(0) { at, section -> at + 1 + section.items.size }.dropLast(1) }
        // Example of the header indexes: for sections with 3 and 2 items, runningFold gives [0, 4,
        // 7] and dropLast leaves [0, 4]. The current section is pinned if set; otherwise it is the
        // Int that ScreenAction returns over the grid state and these indexes.
        val current = pinned.value ?: ScreenAction(gridState, headerIndex, 4).invoke() as Int
        // Keyed on current, so the rail scrolls only when the highlighted section changes, and a
        // change cancels any scroll still running.
        LaunchedEffect(current) { scrollListToItem(railState, current) }
        Row(Modifier.fillMaxSize()) {
            LazyColumn(Modifier.width(220.dp).fillMaxHeight().background(Brand.palette.card), state = railState) {
                SectionRailItems(list, current, session, pinned, scope, gridState, headerIndex).invoke(this)
            }
            // Adaptive(220.dp) fits as many columns of at least 220dp as the width allows; a
            // 700dp-wide grid gets 3. The 110dp bottom padding lets the last row scroll above the
            // area the cart button covers.
            LazyVerticalGrid(
                GridCells.Adaptive(220.dp), Modifier.weight(1f).fillMaxHeight(), gridState,
                contentPadding = PaddingValues(start = 20.dp, top = 8.dp, end = 20.dp, bottom = 110.dp),
            ) {
                ListContentOrToggle(list, session, onItemClick, 2).invoke(this)
            }
        }
        // The restart is given the original untyped sections, not the cast list.
        c.endRestartGroup()?.updateScope(SheetsContentOrRestart(session, sections, onItemClick, changed, 3))
    }

    /**
     * Draws the store and table names, the connection dot and label, the language button and three
     * actions. The slots named onBack, onLogout and onHome actually serve call-staff, order
     * history and the lock icon.
     */
    fun TopBar(
        session: TableSession, strings: UiStrings, onBack: () -> Unit, onLogout: () -> Unit, onHome: () -> Unit,
        composer: Composer?, changed: Int,
    ) {
        val c = composer as ComposerImpl
        c.startRestartGroup(-325011830)
        Row(
            Modifier.fillMaxWidth().background(Brand.palette.bar).padding(horizontal = 24.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column {
                Text(session.settings.storeName, color = 0xFFFFFFFFL, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                // The table label joins the translated word with the table name, as in "Table 12".
                Text("${strings.table} ${session.settings.tableName}", color = Brand.palette.gold, fontSize = 16.sp)
            }
            Spacer(Modifier.width(20.dp))
            // The live link to the POS: green while the socket is connected.
            Box(Modifier.size(10.dp).clip(RoundedCornerShape(5.dp)).background(if (session.online) Brand.palette.success else Brand.palette.danger))
            Spacer(Modifier.width(8.dp))
            // Online and Offline are fixed text and do not come from UiStrings, so they stay
            // English.
            Text(if (session.online) "Online" else "Offline", color = 0xFFFFFFFFL, fontSize = 14.sp)
            // The weighted spacer takes the free width and pushes the buttons that follow to the
            // right edge.
            Spacer(Modifier.weight(1f))
            LanguageButton(session, c, 0)
            TopAction(Icons.Filled.RoomService, strings.callStaff, onBack, c, 0)
            TopAction(Icons.Filled.Receipt, strings.orderHistory, onLogout, c, 0)
            // The lock icon has no visible label, only the content description "Staff", and it
            // opens the PIN dialog.
            IconButton(onClick = onHome) { Icon(Icons.Filled.Lock, "Staff", tint = Brand.palette.inkSoft) }
        }
        c.endRestartGroup()?.updateScope(TopBarRestart(session, strings, onBack, onLogout, onHome, changed))
    }

    fun TopAction(vector: ImageVector, text: String, onClick: () -> Unit, composer: Composer?, changed: Int) {
        val c = composer as ComposerImpl
        c.startRestartGroup(1153218862)
        // The start padding comes before the clip, so the gap sits outside the pill. The inner
        // padding comes after clickable, so the whole pill is the tap target.
        Row(
            Modifier.padding(start = 10.dp).clip(RoundedCornerShape(24.dp)).background(Brand.palette.barDeep)
                .clickable(onClick = onClick).padding(horizontal = 18.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(vector, null, Modifier.size(22.dp), tint = 0xFFFFFFFFL)
            Spacer(Modifier.width(8.dp))
            Text(text, color = 0xFFFFFFFFL, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        }
        c.endRestartGroup()?.updateScope(TopActionRestart(vector, text, onClick, changed))
    }

    /**
     * A menu grid card showing the image, the name in at most two lines, and the price, with the
     * sold-out word when the item is sold out.
     */
    fun ItemCard(session: TableSession, item: MenuItem, onClick: () -> Unit, composer: Composer?, changed: Int) {
        val c = composer as ComposerImpl
        c.startRestartGroup(-1563245338)
        val name = session.name(parseNameJson(item.menu_item_name))
        // A sold-out card stays visible but its click is turned off, so the item dialog cannot
        // open for it.
        val soldOut = item.isSoldOut()
        Column(
            Modifier.padding(8.dp).clip(RoundedCornerShape(18.dp)).background(Brand.palette.card)
                .clickable(enabled = !soldOut, onClick = onClick),
        ) {
            // The sold-out flag is passed down to the image slots with the item and its name.
            ItemImage(item, name, soldOut, c, 0, 0)
            Column(Modifier.padding(14.dp)) {
                Text(name, color = Brand.palette.ink, fontSize = 18.sp, fontWeight = FontWeight.SemiBold, maxLines = 2)
                Spacer(Modifier.height(6.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Prices are shown through money, so 4.5 reads as 4.50.
                    Text(money(item.getPrice()), color = Brand.palette.ink, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                    if (soldOut) {
                        Spacer(Modifier.weight(1f))
                        Text(forLanguage(session.langCode).soldOut, color = Brand.palette.danger, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
        c.endRestartGroup()
    }

    /**
     * Shows the item's image full width, 130dp high and cropped to fill. The loading and error
     * slots both draw ItemImagePlaceholder with the same item, name and sold-out flag.
     */
    fun ItemImage(item: MenuItem, text: String, flag: Boolean, composer: Composer?, changed: Int, flags: Int) {
        val c = composer as ComposerImpl
        c.startRestartGroup(-2027399434)
        // The POS may give an image address in the item's meta; until it loads, or without one, the placeholder shows.
        SubcomposeAsyncImage(
            item.getMeta().optString("image").ifEmpty { null }, text, Modifier.fillMaxWidth().height(130.dp),
            loading = { state -> ItemImagePlaceholder(item, text, flag, 0).invoke(this as RealSubcomposeAsyncImageScope, state, c, 0) },
            error = { state -> ItemImagePlaceholder(item, text, flag, 1).invoke(this as RealSubcomposeAsyncImageScope, state, c, 0) },
            contentScale = ContentScale.Crop,
        )
        // The rerun keeps the item, the name, the flag and both int arguments.
        c.endRestartGroup()?.updateScope(ItemImageRestart(item, text, flag, changed, flags))
    }

    fun Placeholder(item: MenuItem, text: String, flag: Boolean, composer: Composer?, changed: Int) {
        val c = composer as ComposerImpl
        c.startRestartGroup(586129208)
        // alpha comes after background in the chain, so the 0.4 dimming applies to the icon drawn
        // inside, not to the paper fill.
        Box(
            Modifier.fillMaxWidth().height(130.dp).background(Brand.palette.paper).alpha(if (flag) 0.4f else 1f),
            contentAlignment = Alignment.Center,
        ) {
            Icon(Icons.Filled.Restaurant, null, Modifier.size(44.dp), tint = Brand.palette.line)
        }
        c.endRestartGroup()?.updateScope(PlaceholderOrDialogRestart(item, text, flag, changed))
    }

    fun LanguageButton(session: TableSession, composer: Composer?, changed: Int) {
        val c = composer as ComposerImpl
        c.startRestartGroup(-1719946546)
        // The button appears only when the session offers at least one language.
        val languages = session.getOfferedLanguages()
        val open = remember { mutableStateOf(false) }
        if (languages.isNotEmpty()) {
            Box {
                Row(
                    Modifier.clip(RoundedCornerShape(24.dp)).clickable(onClick = { session.touch(); open.value = true })
                        .padding(horizontal = 14.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(Icons.Filled.Language, null, Modifier.size(22.dp), tint = 0xFFFFFFFFL)
                    Spacer(Modifier.width(6.dp))
                    // The label shown is the offered language's label. If no offered language has
                    // the current code, the raw code is shown, so "fr" reads "fr".
                    Text(languages.firstOrNull { it.code == session.langCode }?.label ?: session.langCode, color = 0xFFFFFFFFL, fontSize = 16.sp)
                }
                // Dismissing the dropdown only clears open; the language items are built from the
                // same session and open state.
                DropdownMenu(open.value, { open.value = false }) {
                    LanguageItemsOrItemCard(languages, session, open).invoke(this, c, 0)
                }
            }
        }
        c.endRestartGroup()?.updateScope(TableSessionContentLambda(session, 0, 3))
    }

    /**
     * The loading state shown while session.menu is null: a spinner with the loading text.
     */
    fun EmptyMenu(session: TableSession, composer: Composer?, changed: Int) {
        val c = composer as ComposerImpl
        c.startRestartGroup(1366153310)
        Column(Modifier.fillMaxSize(), Arrangement.Center, Alignment.CenterHorizontally) {
            CircularProgressIndicator(color = Brand.palette.heading)
            Spacer(Modifier.height(16.dp))
            Text(forLanguage(session.langCode).loadingMenu, color = Brand.palette.inkSoft, fontSize = 18.sp)
        }
        c.endRestartGroup()?.updateScope(TableSessionContentLambda(session, 0, 2))
    }
    // endregion

    // region item, cart, order and history
    fun CartButton(session: TableSession, strings: UiStrings, onClick: Function0<*>, composer: Composer?, changed: Int) {
        val c = composer as ComposerImpl
        c.startRestartGroup(-1208543208)
        // The count is total quantity, not line count. Lines of qty 2 and 3 show 5.
        val count = session.cart.lines.sumOf { it.qty }
        // The box fills the area it is placed in and aligns its children to the bottom end, which
        // puts the button in that corner over the menu.
        Box(Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.BottomEnd) {
            Row(
                Modifier.clip(RoundedCornerShape(40.dp)).background(Brand.palette.navy).clickable(onClick = { onClick.invoke() })
                    .padding(horizontal = 28.dp, vertical = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(Icons.Filled.ShoppingCart, null, tint = 0xFFFFFFFFL)
                Spacer(Modifier.width(10.dp))
                Text(strings.cart, color = 0xFFFFFFFFL, fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
            }
            // The badge sits beside the button, so the button is always called by the plain word.
            if (count > 0) {
                // The badge is only drawn for a count above zero, so an empty cart shows the plain
                // button.
                Text(
                    count.toString(), Modifier.clip(RoundedCornerShape(14.dp)).background(Brand.palette.accent).padding(horizontal = 10.dp),
                    color = 0xFFFFFFFFL, fontSize = 16.sp, fontWeight = FontWeight.Bold,
                )
            }
        }
        // The rerun keeps session, strings and onClick.
        c.endRestartGroup()?.updateScope(SheetsContentOrRestart(session, strings, onClick, changed, 2))
    }

    /**
     * Shows the cart in a full-width dialog. The dismiss handler and the content both receive the
     * current Sending state, which is null otherwise.
     */
    fun CartPanel(session: TableSession, onClose: Function0<*>, composer: Composer?, changed: Int) {
        val c = composer as ComposerImpl
        c.startRestartGroup(-1646069150)
        // sending is non-null only while the send state is Sending; every other state gives null.
        val sending = session.sendState as? SendState.Sending
        // Wraps the untyped callback in a lambda that returns Unit, which the dialog and sheet
        // require.
        val close = { onClose.invoke(); Unit }
        // usePlatformDefaultWidth = false lets the sheet set its own width instead of the platform
        // dialog width.
        Dialog(SheetsSendGuard(sending, close), DialogProperties(usePlatformDefaultWidth = false)) {
            SheetsSurfaceContent(session.cart, session, sending, forLanguage(session.langCode), close)
        }
        c.endRestartGroup()?.updateScope(ScreenRestart(session, onClose, changed, 0))
    }

    /** One cart line: name, modifiers, quantity (down to 0 removes it) and line total; an unavailable line is marked. */
    fun CartRow(session: TableSession, line: CartLine, enabled: Boolean) {
        // Unavailable lines stay in the cart; they are only greyed and marked with the sold-out
        // word.
        val unavailable = session.isUnavailable(line)
        val setQty = { qty: Int ->
            session.touch()
            session.cart = Cart(session.cart.lines.mapNotNull { if (it.lineId != line.lineId) it else if (qty > 0) it.copy(qty = qty) else null })
        }
        Row(Modifier.fillMaxWidth().padding(vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(line.name, color = if (unavailable) Brand.palette.inkSoft else Brand.palette.ink, fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
                // Each modifier gets its own line, as "+ Extra cheese".
                line.modifiers.forEach { Text("+ ${it.name}", color = Brand.palette.inkSoft, fontSize = 15.sp) }
                if (unavailable) Text(forLanguage(session.langCode).soldOut, color = Brand.palette.danger, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            }
            // While an order is sent the stepper is held at the line's quantity.
            QtyStepper(line.qty, setQty, if (enabled) 0 else line.qty, if (enabled) 99 else line.qty, 40.dp)
            // The line total shows in a fixed 100dp column, aligned to the end, so totals line up
            // across rows.
            Text(money(line.lineTotal), Modifier.width(100.dp), color = Brand.palette.ink, fontSize = 18.sp, textAlign = TextAlign.End)
        }
    }

    /**
     * Shows the outcome of the last order send in a dialog, and calls onDone when that dialog is
     * dismissed.
     */
    fun SendResultOverlay(session: TableSession, onDone: Function0<*>, composer: Composer?, changed: Int) {
        val c = composer as ComposerImpl
        c.startRestartGroup(-300958062)
        val strings = forLanguage(session.langCode)
        val state = session.sendState
        // Only the two final states draw anything; while Sending or in any other state, nothing is
        // shown.
        if (state is SendState.Done || state is SendState.Failed) {
            Dialog({ onDone.invoke() }) {
                Surface(Modifier.width(520.dp), RoundedCornerShape(24.dp), Brand.palette.card) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        if (state is SendState.Done) {
                            // Each branch opens its own replace group and closes it with
                            // end(false), so the composer keeps the Done and Failed content apart
                            // when the state switches.
                            c.startReplaceGroup(-1183520491)
                            // The order number heading appears only when the result carries a
                            // non-empty number.
                            if (state.result.orderNumber.isNotEmpty()) {
                                Text("#${state.result.orderNumber}", Modifier.padding(top = 32.dp), color = Brand.palette.heading, fontSize = 36.sp, fontWeight = FontWeight.Bold)
                            }
                            SheetsContent(strings, session, 0).invoke(c, 0)
                            c.end(false)
                        } else {
                            c.startReplaceGroup(-1183512233)
                            // The POS failure code picks the message. "SOLD_OUT" gives
                            // failSoldOut, "INVALID" gives failInvalid, "NO_TABLE" gives
                            // failNoTable, and any other code gives the generic text.
                            val message = when ((state as SendState.Failed).result.code) {
                                "SOLD_OUT" -> strings.failSoldOut
                                "INVALID" -> strings.failInvalid
                                "NO_TABLE" -> strings.failNoTable
                                else -> strings.failGeneric
                            }
                            SheetsContentOrRestart(strings, message, session).invoke(c, 0)
                            c.end(false)
                        }
                    }
                }
            }
        }
        c.endRestartGroup()?.updateScope(ScreenRestart(session, onDone, changed, 5))
    }

    /** The order-result card's icon when the POS took the order. */
    val receivedIcon: @Composable () -> Unit = { Icon(Icons.Filled.CheckCircle, "received", Modifier.size(72.dp), tint = Brand.palette.success) }

    /** The order-result card's icon when the order failed. */
    val failedIcon: @Composable () -> Unit = { Icon(Icons.Filled.Warning, "failed", Modifier.size(72.dp), tint = Brand.palette.danger) }

    fun ResultCard(
        icon: @Composable () -> Unit, title: String, subtitle: String, buttonLabel: String, onClick: () -> Any?,
        composer: Composer? = null, changed: Int = 0,
    ) {
        val c = composer as ComposerImpl? ?: androidx.compose.runtime.currentComposer
        c.startRestartGroup(-1360165214)
        // The card content is built and run at once. The restart builds it again with 1 instead of
        // 0 as its first argument.
        ResultCardContent(0, icon, title, subtitle, buttonLabel) { onClick() }()
        c.endRestartGroup()?.updateScope { _, _ -> ResultCardContent(1, icon, title, subtitle, buttonLabel) { onClick() }() }
    }

    fun HistoryDialog(session: TableSession, onClose: Function0<*>, composer: Composer?, changed: Int) {
        val c = composer as ComposerImpl
        c.startRestartGroup(1021669186)
        val close = { onClose.invoke(); Unit }
        // Dismissing the dialog runs close, which calls onClose.
        Dialog(close) {
            // The history sheet gets the table state, strings, close and session.
            OrderHistorySheetLambda(session.tableState, forLanguage(session.langCode), close, session, 0).invoke(c, 0)
        }
        c.endRestartGroup()?.updateScope(ScreenRestart(session, onClose, changed, 7))
    }

    fun TotalRow(label: String, value: String, emphasized: Boolean, composer: Composer?, changed: Int, default: Int) {
        val c = composer as ComposerImpl
        c.startRestartGroup(-1923946410)
        // Emphasized rows, such as a grand total, use 24sp bold; others use 18sp normal weight
        // with a softer label colour.
        val size = if (emphasized) 24.sp else 18.sp
        val weight = if (emphasized) FontWeight.Bold else FontWeight.Normal
        Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(label, Modifier.weight(1f), color = if (emphasized) Brand.palette.ink else Brand.palette.inkSoft, fontSize = size, fontWeight = weight)
            Text(value, color = Brand.palette.ink, fontSize = size, fontWeight = weight)
        }
        // The rerun uses the composer handed to the restart and sets the lowest bit of changed.
        c.endRestartGroup()?.updateScope { cc, _ -> TotalRow(label, value, emphasized, cc, changed or 1, default) }
    }
    // endregion

    // region staff call, idle
    fun StaffCallDialog(session: TableSession, onClose: Function0<*>, composer: Composer?, changed: Int) {
        val c = composer as ComposerImpl
        c.startRestartGroup(-1994614998)
        val strings = forLanguage(session.langCode)
        // The quantities live only while the dialog is composed, so reopening it starts with an
        // empty map.
        val qty = remember { mutableStateMapOf<String, Int>() }
        // The call types come from the store data on the session, not from this dialog.
        val items = session.store.staffCalls
        Dialog({ onClose.invoke() }) {
            Surface(Modifier.width(720.dp), RoundedCornerShape(24.dp), Brand.palette.card) {
                Column(Modifier.padding(28.dp)) {
                    Text(strings.callStaff, color = Brand.palette.ink, fontSize = 28.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(20.dp))
                    // Three fixed columns, with quantities written into qty by the grid content.
                    LazyVerticalGrid(
                        GridCells.Fixed(3), horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp), content = SheetsLazyGridContent(items, qty, session, strings),
                    )
                    Spacer(Modifier.height(24.dp))
                    Row {
                        OutlinePill(strings.cancel, Modifier.weight(1f), { onClose.invoke() })
                        Spacer(Modifier.width(12.dp))
                        // Built at composition time, and qty is a snapshot map read here, so each
                        // change rebuilds Send with the current picks. With WATER at 2 and NAPKINS
                        // at 0, only WATER is sent, with qty 2. With nothing picked, the list is
                        // empty, and the action closes the dialog without sending.
                        val send = StaffCallOptionOrInstallAction(session, ArrayList(items.filter { (qty[it.code] ?: 0) > 0 }), onClose, qty, 0)
                        // enabled is left at true, so Send can always be tapped.
                        FilledPill(strings.send, Modifier.weight(1f), onClick = send)
                    }
                }
            }
        }
        c.endRestartGroup()?.updateScope(ScreenRestart(session, onClose, changed, 6))
    }

    fun NoticeToast(session: TableSession, composer: Composer?, changed: Int) {
        val c = composer as ComposerImpl
        c.startRestartGroup(-1357407266)
        // No notice, no toast; the toast shows whatever notice is current.
        val notice = session.notice
        if (notice != null) {
            // The 120dp bottom padding raises the toast above the bottom of the screen.
            Box(Modifier.fillMaxSize().padding(bottom = 120.dp), contentAlignment = Alignment.BottomCenter) {
                ComposableLambdaKt.rememberComposableLambda(-1630386409, NoticeOrSectionHeaderLambda(notice, forLanguage(session.langCode), 0), c)
                    .invoke(this, c, 0)
            }
        }
        c.endRestartGroup()?.updateScope(TableSessionContentLambda(session, 0, 0))
    }

    fun IdleScreen(session: TableSession, onTap: Function0<*>, composer: Composer?, changed: Int) {
        val c = composer as ComposerImpl
        c.startRestartGroup(-458287510)
        val strings = forLanguage(session.langCode)
        // Keyed on onTap, so a new callback gets a new RunAction and an unchanged one keeps the
        // old.
        val tap = remember(onTap) { RunAction(onTap, 0) }
        // The whole screen is one tap target, so a tap anywhere leaves the idle screen through
        // onTap.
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
        c.endRestartGroup()?.updateScope(ScreenRestart(session, onTap, changed, 3))
    }
    // endregion

    // region admin and PIN
    /** The PIN keypad in a dialog; entering [pin] calls [onConfirm]. */
    fun PinDialog(pin: String, onConfirm: Function0<*>, onDismiss: Function0<*>, composer: Composer?, changed: Int) {
        val c = composer as ComposerImpl
        c.startRestartGroup(1784011654)
        // The typed digits and the wrong-PIN flag start empty and false each time the dialog
        // enters the composition.
        val entered = remember { mutableStateOf("") }
        val wrongPin = remember { mutableStateOf(false) }
        // The content is given the expected pin, both states and onConfirm. Dismissing the dialog
        // runs onDismiss.
        Dialog({ onDismiss.invoke() }) { PinAndStatusContent(pin, entered, wrongPin, onConfirm, 0).invoke(c, 0) }
        c.endRestartGroup()?.updateScope(SheetsContentOrRestart(pin, onConfirm, onDismiss, changed))
    }

    /**
     * The staff settings page: a header with Exit and a scrolling list of setting sections with
     * the update card. A confirm dialog appears while unregistering is set.
     */
    fun AdminScreen(session: TableSession, onExit: Function0<*>, composer: Composer?, changed: Int) {
        val c = composer as ComposerImpl
        c.startRestartGroup(-1450473806)
        val settings = session.settings
        val scope = rememberCoroutineScope()
        // Set by the status section, this flag opens the unregister dialog further down.
        val unregistering = remember { mutableStateOf(false) }
        Column(Modifier.fillMaxSize().background(Brand.palette.paper)) {
            Row(Modifier.fillMaxWidth().padding(horizontal = 28.dp, vertical = 14.dp), verticalAlignment = Alignment.CenterVertically) {
                Text("Admin", Modifier.weight(1f), color = Brand.palette.heading, fontSize = 26.sp, fontWeight = FontWeight.Bold)
                OutlinePill("Exit", null, { onExit.invoke() })
            }
            // The list takes the height under the header and scrolls when the sections overflow.
            Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(horizontal = 28.dp, vertical = 12.dp)) {
                Section("Status") { PinAndStatusContent(settings, session, scope, unregistering).invoke(c, 0) }
                // The four settings sections share one class and differ only in the index passed
                // to it.
                Section("Device name") { AdminSettingsSection(settings, 0)() }
                Section("Theme") { AdminSettingsSection(settings, 1)() }
                Section("Idle timeout") { AdminSettingsSection(settings, 2)() }
                Section("Admin PIN") { AdminSettingsSection(settings, 3)() }
                Section("Languages") { SheetsContent(session, settings).invoke(c, 0) }
                Section("Staff calls") { TableSessionContentLambda(session).invoke(c, 0) }
                // The update card closes the list, after every section.
                AppUpdateCard(Modifier.padding(vertical = 8.dp))
            }
        }
        if (unregistering.value) {
            // Dismissing only clears the flag; the dialog content receives onExit and the same
            // flag.
            Dialog({ unregistering.value = false }) {
                UnregisterDialogContent(session, { onExit.invoke() }, unregistering, 0)()
            }
        }
        // The rerun keeps session and onExit.
        c.endRestartGroup()?.updateScope(ScreenRestart(session, onExit, changed, 1))
    }

    /** One line of the admin status panel: a label and its value. */
    fun KV(label: String, value: String, composer: Composer?, changed: Int) {
        val c = composer as ComposerImpl
        c.startRestartGroup(-1187206618)
        Row(Modifier.padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(label, Modifier.padding(end = 16.dp), color = Brand.palette.inkSoft, fontSize = 15.sp)
            Text(value, color = Brand.palette.ink, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
        }
        // The rerun keeps changed, label and value.
        c.endRestartGroup()?.updateScope(SheetsContent(changed, label, value))
    }

    /** The label of the language list's Make default button. */
    val makeDefaultLabel = ComposableLambdaImpl(223522225, false, AdminScreenButtonLabel(1))
    // endregion
}

/** Money as the menu shows it: two decimals. */
fun money(value: BigDecimal): String = value.setScale(2, RoundingMode.HALF_UP).toPlainString()

/** A choice chip of the admin screen; the selected one is filled. */
@Composable
fun Chip(label: String, selected: Boolean, onClick: () -> Any?) {
    // Clip before background gives the rounded fill; the tap target includes the padding.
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
    // This one uses the ambient composer rather than a parameter.
    val c = androidx.compose.runtime.currentComposer
    c.startRestartGroup(-1946201134)
    // Each section is a full-width card with 8dp of space above and below.
    Surface(Modifier.fillMaxWidth().padding(vertical = 8.dp), RoundedCornerShape(20.dp), Brand.palette.card) {
        SectionContent(title, content)()
    }
    // The rerun rebuilds the same title and content, passing 0 as the extra argument.
    c.endRestartGroup()?.updateScope { _, _ -> SectionContent(title, content, 0)() }
}

/** The menu's sections as the rail and grid show them: its live categories in order, each with its sellable items. */
fun menuSections(session: TableSession, menu: MenuData): List<MenuSection> =
    menu.categories.filter { it.is_active && !it.is_void }.mapNotNull { category ->
        val items = MenuData.sellable(menu.items.filter { it.menu_category_id == category.menu_category_id })
        // Example: an active, non-void category whose items all drop out of sellable is left out,
        // so it gets neither a rail entry nor a grid header.
        if (items.isEmpty()) null else MenuSection(category.menu_category_id, parseNameJson(category.menu_category_name), items)
    }

/** The item dialog's content: the item's choices, quantity and Add. */
class ItemChoice(private val session: TableSession, private val item: MenuItem, private val onClose: () -> Unit) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // With no menu, the dialog body draws nothing.
        val menu = session.menu ?: return
        val strings = Strings.forLanguage(session.langCode)
        // The picks and qty start as an empty list and 1 each time the dialog opens.
        val chosen = remember { mutableStateOf<List<CartModifier>>(emptyList()) }
        val qty = remember { mutableStateOf(1) }
        // Groups are filtered to this item and active, sorted by sortOrder, then mapped to their
        // categories. A group whose category is missing, inactive or void is dropped.
        val categories = menu.itemModifierGroups.filter { it.menuItemId == item.menu_item_id && it.isActive }.sortedBy { it.sortOrder }
            .mapNotNull { g -> menu.modifierCategories.firstOrNull { it.menu_item_modifier_category_id == g.modifierCategoryId && it.is_active && !it.is_void } }
        // Every category needs at least its effectiveMin picks. With min 1 and nothing chosen, Add
        // stays disabled; an item with no categories is ready at once.
        val ready = categories.all { cat -> chosen.value.count { it.menu_item_modifier_category_id == cat.menu_item_modifier_category_id } >= cat.meta.effectiveMin }
        // Rebuilt on each recomposition from the current qty and picks. lineId 0 is a placeholder
        // that Add replaces.
        val line = CartLine(0, item.menu_item_id, item.menu_category_id, session.name(parseNameJson(item.menu_item_name)), item.getPrice(), qty.value, chosen.value, "")
        Column(Modifier.padding(32.dp)) {
            Text(line.name, color = Brand.palette.ink, fontSize = 28.sp, fontWeight = FontWeight.Bold)
            Text(session.name(parseNameJson(item.menu_item_desc)), color = Brand.palette.inkSoft, fontSize = 16.sp)
            // weight(1f, false) lets the choices shrink and scroll within the 760dp cap without
            // forcing them to fill it.
            Column(Modifier.weight(1f, false).verticalScroll(rememberScrollState())) {
                for (cat in categories) {
                    val meta = cat.meta
                    val min = meta.effectiveMin
                    // Example: limited with item_count 3 reads "Choose 1 to 3" when min is 1 and
                    // "Choose up to 3" when min is 0. oneRequired reads Required whatever the
                    // count. limited with item_count 0 falls through to the min check.
                    val rule = when {
                        meta.select_type == OptionSelectType.oneRequired -> strings.required
                        meta.select_type == OptionSelectType.limited && meta.item_count > 0 ->
                            if (min > 0) strings.chooseRange(min, meta.item_count) else strings.chooseUpTo(meta.item_count)
                        min > 0 -> strings.atLeast(min)
                        else -> ""
                    }
                    Row(Modifier.padding(top = 20.dp, bottom = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text(session.name(parseNameJson(cat.menu_item_modifier_category_name)), Modifier.weight(1f), color = Brand.palette.ink, fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
                        // The rule is shown in the accent colour when the category needs a pick.
                        if (rule.isNotEmpty()) Text(rule, color = if (min > 0) Brand.palette.accent else Brand.palette.inkSoft, fontSize = 14.sp)
                    }
                    // Only active, non-void modifiers of this category are listed.
                    val options = menu.modifiers.filter { it.menu_item_modifier_category_id == cat.menu_item_modifier_category_id && it.is_active && !it.is_void }
                    for (m in options.sortedBy { it.sort_order }) {
                        // The item's own override, where there is one, replaces the modifier's price adjustment.
                        val price = menu.overrideIndex[Pair(item.menu_item_id, m.menu_item_modifier_id)]?.priceAdjustment ?: m.price_adjustment
                        // The copy carries the overridden price, so the modifier that goes into
                        // the cart holds the item-specific adjustment.
                        val option = ModifierItem(m.sort_order, m.menu_item_modifier_id, m.menu_item_modifier_category_id, m.menu_item_modifier_name, price, m.is_active, m.is_void)
                        // A kind 1 action: a tap adds or removes this option according to the
                        // category's select type.
                        val pick = StaffCallOptionOrInstallAction(cat, option, session, chosen)
                        // An unparsable price counts as zero, which hides the "+" price text.
                        val delta = price.toBigDecimalOrNull() ?: BigDecimal.ZERO
                        Row(Modifier.fillMaxWidth().clickable(onClick = { pick() }).padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                            // Checked when any picked modifier has this id. onCheckedChange is
                            // null, so the row's click handles the tap.
                            Checkbox(chosen.value.any { it.menu_item_modifier_id == m.menu_item_modifier_id }, null)
                            Text(session.name(parseNameJson(m.menu_item_modifier_name)), Modifier.weight(1f), color = Brand.palette.ink, fontSize = 18.sp)
                            if (delta.signum() != 0) Text("+" + money(delta), color = Brand.palette.inkSoft, fontSize = 16.sp)
                        }
                    }
                }
            }
            Spacer(Modifier.height(20.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Cancel only runs onClose; the picks stay out of the cart.
                Strings.OutlinePill(strings.cancel, null, onClose)
                Spacer(Modifier.width(16.dp))
                // The quantity stays between 1 and 99.
                QtyStepper(qty.value, { qty.value = it }, 1, 99, 44.dp)
                Text(money(line.lineTotal), Modifier.weight(1f).padding(horizontal = 16.dp), color = Brand.palette.ink, fontSize = 24.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.End)
                // session.nextLineId++ hands out the current id and then advances the counter.
                // With a counter at 7, the line gets 7 and the next Add gets 8.
                Strings.FilledPill(strings.add, enabled = ready, onClick = {
                    session.touch()
                    session.cart = Cart(session.cart.lines + line.copy(lineId = session.nextLineId++))
                    onClose()
                })
            }
        }
    }
}

/** The item dialog's frame: [heading] above the choices, closed by [onBack]. */
@Composable
fun TODialog(onBack: () -> Unit, flag: Boolean, heading: ComposableLambdaImpl, composer: Composer?, changed: Int) {
    val c = composer as ComposerImpl? ?: androidx.compose.runtime.currentComposer
    c.startRestartGroup(-1585542330)
    // flag sets back-press and outside-tap dismissal together; MenuScreen passes true for both.
    Dialog(onBack, DialogProperties(dismissOnBackPress = flag, dismissOnClickOutside = flag, usePlatformDefaultWidth = false)) {
        // The card is 720dp wide and at most 760dp high, which is what lets ItemChoice's weighted
        // list scroll.
        Surface(Modifier.width(720.dp).heightIn(max = 760.dp), RoundedCornerShape(24.dp), Brand.palette.card) {
            heading.invoke(c, 0)
        }
    }
    // The rerun keeps onBack, flag, heading and changed.
    c.endRestartGroup()?.updateScope(PlaceholderOrDialogRestart(onBack, flag, heading, changed))
}
