/*
 * Composable bodies for the admin PIN gate and the device status panel, chosen by kind. Kind 0
 * draws a 380 dp rounded card, and its content is this class again with kind 1. Kind 1 lays out
 * the title, one dot per PIN digit, the wrong-PIN line and a four-row keypad whose presses go to
 * PairingOrPinClick. Kind 2 lists registration, store, table, connection, menu and device details
 * and, when the tablet is registered, adds Refresh now and Unregister. Layout nodes are emitted
 * straight onto ComposerImpl, so every start below must be closed by a matching end in reverse
 * order.
 */
package com.bellaria.ocpos.tableorder.ui

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.SurfaceKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import com.bellaria.ocpos.tableorder.data.AppSettings
import com.bellaria.ocpos.tableorder.session.TableSession
import com.bellaria.ocpos.tableorder.ui.theme.Brand
import kotlinx.coroutines.CoroutineScope
import androidx.compose.ui.unit.sp

/**
 * Fields are reused per kind. For the PIN form, first is the PIN, second the wrong-PIN flag and
 * third the success callback. For the status panel, first is settings, second the session and
 * third the coroutine scope.
 */
class PinAndStatusContent private constructor(
    val kind: Byte,
    val first: Any?,
    val state: MutableState<*>,
    val second: Any?,
    val third: Any?
) : Function2<Any?, Any?, Any?> {

    /**
     * Status panel constructor: the panel passes state to TriStateSet as the Unregister button's
     * handler.
     */
    constructor(settings: AppSettings, session: TableSession, scope: CoroutineScope, state: MutableState<*>) :
        this(2, settings, state, session, scope)

    /**
     * PIN form. kind is 0 or 1; state holds the digits entered so far and wrongPin the wrong-PIN
     * flag.
     */
    constructor(pin: String, state: MutableState<*>, wrongPin: MutableState<*>, function: Function0<*>, kind: Byte) :
        this(kind, pin, state, wrongPin, function)

    override fun invoke(composer: Any?, changed: Any?): Any? {
        // Composer.Empty marks a remembered slot that has never been written, and each handler
        // below is built when its slot still holds it.
        val empty = Composer.Empty
        val companion = Modifier.Companion
        when (kind.toInt()) {
            0 -> {
                val pin = first as String
                val wrongPin = second as MutableState<*>
                val function = third as Function0<*>
                val impl = composer as ComposerImpl
                // The card is skipped only when the low two bits of changed equal 2 and the
                // composer is skipping; any other value redraws it.
                if (((changed as Int) and 3) == 2 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    // The card content is this class with kind 1 and the same pin, state, wrongPin
                    // and function, held in a remembered composable lambda so its identity stays
                    // stable across recompositions.
                    SurfaceKt.Surface_T9BRK9s(
                        SizeKt.width_3ABfNKs(companion, 380.0f), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(24.0f), Brand.palette.card, 0L, 0.0f,
                        ComposableLambdaKt.rememberComposableLambda(
                            1144478857,
                            PinAndStatusContent(pin, state, wrongPin, function, 1), impl
                        ),
                        impl, 12582918, 120
                    )
                }
                return Unit
            }
            1 -> {
                val pin = first as String
                val wrongPin = second as MutableState<*>
                val function = third as Function0<*>
                val impl = composer as ComposerImpl
                val intValue = changed as Int
                val vertical = Alignment.Top
                // This is the negation of the kind 0 skip test: the column is drawn unless the low
                // two bits are 2 and the composer is skipping, and in that case control falls
                // through to skipToGroupEnd.
                if ((intValue and 3) != 2 || !impl.skipping) {
                    val modifier = PaddingKt.padding_3ABfNKs(companion, 28.0f)
                    // Children are stacked from the top and centred horizontally.
                    val policy1 = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.CenterHorizontally, impl, 48)
                    val compoundKeyHash = impl.compoundKeyHash
                    val map = impl.currentCompositionLocalScope()
                    val modifier1 = ComposedModifierKt.materializeModifier(impl, modifier)
                    val constructor = ComposeUiNode.Constructor
                    // Emits the Column node: a new node is created while inserting and the
                    // existing one is reused otherwise. The measure policy, composition locals,
                    // key hash and modifier are then set on it, and every Row and Box below
                    // repeats this sequence.
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    AnchoredGroupPath.set_impl(impl, policy1, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    AnchoredGroupPath.set_impl(impl, map, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The compound key hash is written to the node only on insert, or when it
                    // differs from the value remembered on the last pass.
                    if (impl.inserting || impl.rememberedValue() != compoundKeyHash) {
                        impl.updateRememberedValue(compoundKeyHash)
                        impl.apply(compoundKeyHash, setKeyHash)
                    }
                    val setModifier = ComposeUiNode.SetModifier
                    AnchoredGroupPath.set_impl(impl, modifier1, setModifier)
                    TextKt.Text__4IGK_g(
                        "Admin PIN", null, 0L, 22.sp, FontWeight.Bold, 0L, null, 0L, 0,
                        false, 0, 0, null, impl, 199686, 0, 131030
                    )
                    SpacerKt.Spacer(impl, SizeKt.height_3ABfNKs(companion, 16.0f))
                    // The dot row places 14 dp between dots.
                    val policy2 = RowKt.rowMeasurePolicy(Arrangement.SpacedAligned(14.0f), vertical, impl, 6)
                    val compoundKeyHash1 = impl.compoundKeyHash
                    val map1 = impl.currentCompositionLocalScope()
                    val modifier2 = ComposedModifierKt.materializeModifier(impl, companion)
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    AnchoredGroupPath.set_impl(impl, policy2, setMeasurePolicy)
                    AnchoredGroupPath.set_impl(impl, map1, setLocals)
                    if (impl.inserting || impl.rememberedValue() != compoundKeyHash1) {
                        impl.updateRememberedValue(compoundKeyHash1)
                        impl.apply(compoundKeyHash1, setKeyHash)
                    }
                    AnchoredGroupPath.set_impl(impl, modifier2, setModifier)
                    // This replace group wraps the dot loop and is closed with end(false) right
                    // after it, before end(true) closes the Row node.
                    impl.startReplaceGroup(-1216091059)
                    // At least four dots are shown even for a shorter PIN: PIN "12" gets 4 dots,
                    // while PIN "123456" gets 6.
                    val max = maxOf(4, pin.length)
                    val rectangle = RectangleShape
                    for (i in 0 until max) {
                        val modifier3 = ClipKt.clip(
                            SizeKt.size_3ABfNKs(companion, 16.0f),
                            RoundedCornerShapeKt.CircleShape
                        )
                        // Filled dots show how many digits have been entered so far
                        val heading = if (i < (state.value as String).length) {
                            Brand.palette.heading
                        } else {
                            Brand.palette.line
                        }
                        // With PIN "0000" and "12" entered, dots 0 and 1 use heading and dots 2
                        // and 3 use line. The fourth digit triggers the check in PairingOrPinClick
                        // and clears the entry, so all dots return to line.
                        BoxKt.Box(BackgroundKt.background_bw27NRU(modifier3, heading, rectangle), impl, 0)
                    }
                    impl.end(false)
                    impl.end(true)
                    SpacerKt.Spacer(impl, SizeKt.height_3ABfNKs(companion, 8.0f))
                    // A failed full-length entry sets the flag, and the next digit key clears it;
                    // C and backspace leave it as it is.
                    val pinError = if (wrongPin.value as Boolean) "Wrong PIN" else " "
                    TextKt.Text__4IGK_g(
                        pinError, null, Brand.palette.danger, 14.sp, null, 0L, null, 0L,
                        0, false, 0, 0, null, impl, 3072, 0, 131058
                    )
                    SpacerKt.Spacer(impl, SizeKt.height_3ABfNKs(companion, 8.0f))
                    // chunked(3) turns these twelve keys into the rows 1 2 3, 4 5 6, 7 8 9 and C 0
                    // backspace, so their order here is the keypad order.
                    val keys = listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "C", "0", "\u232b")
                    impl.startReplaceGroup(-1986438958)
                    // Keypad laid out in rows of three keys
                    val rows = keys.chunked(3)
                    for (row in rows) {
                        // Each keypad row gets 6 dp of padding above and below.
                        val modifier3 = PaddingKt.`padding_VpY3zN4$default`(companion, 0.0f, 6.0f, 1)
                        val policy3 = RowKt.rowMeasurePolicy(Arrangement.SpacedAligned(12.0f), vertical, impl, 6)
                        val compoundKeyHash2 = impl.compoundKeyHash
                        val map2 = impl.currentCompositionLocalScope()
                        val modifier4 = ComposedModifierKt.materializeModifier(impl, modifier3)
                        impl.startReusableNode()
                        if (impl.inserting) {
                            impl.createNode(ComposeUiNode.Constructor)
                        } else {
                            impl.useNode()
                        }
                        AnchoredGroupPath.set_impl(impl, policy3, ComposeUiNode.SetMeasurePolicy)
                        AnchoredGroupPath.set_impl(impl, map2, ComposeUiNode.SetResolvedCompositionLocals)
                        if (impl.inserting || impl.rememberedValue() != compoundKeyHash2) {
                            impl.updateRememberedValue(compoundKeyHash2)
                            impl.apply(compoundKeyHash2, ComposeUiNode.SetCompositeKeyHash)
                        }
                        AnchoredGroupPath.set_impl(impl, modifier4, ComposeUiNode.SetModifier)
                        impl.startReplaceGroup(-192726585)
                        for (key in row) {
                            val alignment = Alignment.Center
                            val modifier5 = ClipKt.clip(
                                SizeKt.size_3ABfNKs(companion, 76.0f),
                                RoundedCornerShapeKt.CircleShape
                            )
                            val modifier6 = BackgroundKt.background_bw27NRU(modifier5, Brand.palette.paper, rectangle)
                            // The handler is rebuilt only when key, pin or function changes;
                            // wrongPin and state stay as captured by the last handler built. The
                            // plain or keeps all three changed calls running on every pass.
                            val inputsChanged = impl.changed(key) or impl.changed(pin) or impl.changed(function)
                            var onClick = impl.rememberedValue()
                            if (inputsChanged || onClick === empty) {
                                onClick = PairingOrPinClick(key, pin, function, wrongPin, state)
                                impl.updateRememberedValue(onClick)
                            }
                            // The clip is applied before background and clickable, so both the
                            // fill and the press ripple follow the 76 dp circle.
                            val modifier7 = ClickableKt.`clickable_XHw0xAI$default`(
                                modifier6, false, null,
                                onClick as Function0<*>, 7
                            )
                            // The Box centres the key label inside the circle.
                            val policy4 = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false)
                            val compoundKeyHash3 = impl.compoundKeyHash
                            val map3 = impl.currentCompositionLocalScope()
                            val modifier8 = ComposedModifierKt.materializeModifier(impl, modifier7)
                            impl.startReusableNode()
                            if (impl.inserting) {
                                impl.createNode(ComposeUiNode.Constructor)
                            } else {
                                impl.useNode()
                            }
                            AnchoredGroupPath.set_impl(impl, policy4, ComposeUiNode.SetMeasurePolicy)
                            AnchoredGroupPath.set_impl(impl, map3, ComposeUiNode.SetResolvedCompositionLocals)
                            if (impl.inserting || impl.rememberedValue() != compoundKeyHash3) {
                                impl.updateRememberedValue(compoundKeyHash3)
                                impl.apply(compoundKeyHash3, ComposeUiNode.SetCompositeKeyHash)
                            }
                            AnchoredGroupPath.set_impl(impl, modifier8, ComposeUiNode.SetModifier)
                            TextKt.Text__4IGK_g(
                                key, null, 0L, 26.sp, FontWeight.SemiBold, 0L, null, 0L,
                                0, false, 0, 0, null, impl, 199680, 0, 131030
                            )
                            // This closes the key's Box node; after the loop, end(false) closes
                            // the row's replace group and end(true) closes its Row node.
                            impl.end(true)
                        }
                        impl.end(false)
                        impl.end(true)
                    }
                    // This closes the keypad replace group and then the Column node opened at the
                    // top of this branch.
                    impl.end(false)
                    impl.end(true)
                    return Unit
                }
                // Reached only when the skip test held, so nothing in the column is emitted.
                impl.skipToGroupEnd()
                return Unit
            }
            else -> {
                val settings = first as AppSettings
                val session = second as TableSession
                val scope = third as CoroutineScope
                val impl = composer as ComposerImpl
                // This is the same skip test as for the kind 0 card.
                if (((changed as Int) and 3) == 2 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    Strings.KV("Registration", if (settings.isRegistered) "Registered" else "Not registered", impl, 6)
                    val value = settings.storeName
                    // Empty store and table names show an em dash instead of a blank value.
                    Strings.KV("Store", if (value.length == 0) "\u2014" else value, impl, 6)
                    val tableName = settings.tableName
                    Strings.KV("Table", if (tableName.length == 0) "\u2014" else tableName, impl, 6)
                    Strings.KV("Cloud", if (session.online) "Connected" else "Offline", impl, 6)
                    val menu = session.menu
                    // A menu with 24 items reads "24 items"; until a menu arrives, session.menu is
                    // null.
                    Strings.KV("Menu", if (menu != null) "${menu.items.size} items" else "Not received yet", impl, 6)
                    Strings.KV("Device ID", settings.deviceId, impl, 6)
                    SpacerKt.Spacer(impl, SizeKt.height_3ABfNKs(companion, 6.0f))
                    val help = if (settings.isRegistered) {
                        "The table is set on the POS (Settings \u203a Devices \u203a Table Order). Move or release this tablet there."
                    } else {
                        "Get a pairing code on the POS: Settings \u203a Devices \u203a Table Order \u203a Add tablet."
                    }
                    TextKt.Text__4IGK_g(
                        help, null, Brand.palette.inkSoft, 14.sp, null, 0L, null, 0L, 0, false, 0, 0,
                        null, impl, 3072, 0, 131058
                    )
                    // Each branch opens a replace group with its own key, and the shared
                    // end(false) after the if closes whichever was opened. This keeps the slots
                    // balanced when isRegistered flips. The unregistered branch's group stays
                    // empty.
                    if (settings.isRegistered) {
                        impl.startReplaceGroup(392422226)
                        SpacerKt.Spacer(impl, SizeKt.height_3ABfNKs(companion, 12.0f))
                        val policy1 = RowKt.rowMeasurePolicy(Arrangement.SpacedAligned(12.0f), Alignment.Top, impl, 6)
                        val compoundKeyHash = impl.compoundKeyHash
                        val map = impl.currentCompositionLocalScope()
                        val modifier = ComposedModifierKt.materializeModifier(impl, companion)
                        impl.startReusableNode()
                        if (impl.inserting) {
                            impl.createNode(ComposeUiNode.Constructor)
                        } else {
                            impl.useNode()
                        }
                        AnchoredGroupPath.set_impl(impl, policy1, ComposeUiNode.SetMeasurePolicy)
                        AnchoredGroupPath.set_impl(impl, map, ComposeUiNode.SetResolvedCompositionLocals)
                        if (impl.inserting || impl.rememberedValue() != compoundKeyHash) {
                            impl.updateRememberedValue(compoundKeyHash)
                            impl.apply(compoundKeyHash, ComposeUiNode.SetCompositeKeyHash)
                        }
                        AnchoredGroupPath.set_impl(impl, modifier, ComposeUiNode.SetModifier)
                        // changedInstance compares by identity, so a new scope or session object
                        // rebuilds the refresh handler.
                        val inputsChanged = impl.changedInstance(scope) or impl.changedInstance(session)
                        var refresh = impl.rememberedValue()
                        if (inputsChanged || refresh === empty) {
                            refresh = ScreenAction(scope, session, 1)
                            impl.updateRememberedValue(refresh)
                        }
                        Strings.OutlinePill("Refresh now", null, refresh as Function0<*>, impl, 6)
                        // Remembered values are read in slot order, so this read must stay after
                        // the refresh slot. The Unregister handler is built once and never
                        // rebuilt, keeping the first state it was given.
                        var unregister = impl.rememberedValue()
                        if (unregister === empty) {
                            unregister = TriStateSet(state as MutableState<Boolean?>, 1)
                            impl.updateRememberedValue(unregister)
                        }
                        Strings.OutlinePill("Unregister", null, unregister as Function0<*>, impl, 390)
                        impl.end(true)
                    } else {
                        impl.startReplaceGroup(387490002)
                    }
                    // This closes the replace group of whichever branch ran.
                    impl.end(false)
                }
                return Unit
            }
        }
    }
}
