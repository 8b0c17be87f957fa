/*
 * Draws the tablet registration screen as two nested layers: kind 0 puts a 560-wide rounded
 * surface in the card colour and fills it with a kind-1 copy of this object, which lays the
 * pairing form out as a padded, horizontally centred Column. The form reads code, registering and
 * error on every composition. Typing goes through PairingCodeEdit, which gets code and error,
 * while the keyboard's Done action and the Register pill go through PairingKeyboardDone and
 * PairingOrPinClick, which both get scope, code, registering, error and session. Each kind skips
 * itself when its changed bits report no change.
 */
package com.bellaria.ocpos.tableorder.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextFieldKt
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
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.bellaria.ocpos.tableorder.session.TableSession
import com.bellaria.ocpos.tableorder.ui.theme.Brand
import kotlinx.coroutines.CoroutineScope
import androidx.compose.ui.unit.sp

/**
 * Registration screen body: kind 0 draws the 560-wide card, and any other kind draws the pairing
 * form inside it.
 */
class PairingContent(
    val scope: CoroutineScope,
    val session: TableSession,
    val code: MutableState<*>,
    val registering: MutableState<*>,
    val error: MutableState<*>,
    val kind: Byte
) : Function2<Any?, Any?, Any?> {

    /**
     * composer and changed arrive untyped and are cast in each branch; changed must hold an Int,
     * since the skip check unboxes it.
     */
    override fun invoke(composer: Any?, changed: Any?): Any? {
        // The empty modifier that every size, width and padding below is built on.
        val companion = Modifier.Companion
        when (kind.toInt()) {
            0 -> {
                val impl = composer as ComposerImpl
                // Same skip rule: low two bits equal to 2 with skipping allowed means nothing
                // changed.
                if (((changed as Int) and 3) == 2 && impl.skipping) {
                    // Skipping leaves the card's previous content in place.
                    impl.skipToGroupEnd()
                } else {
                    // The form is passed as a remembered composable lambda under a fixed key,
                    // holding a kind-1 PairingContent that shares this object's scope, session and
                    // three states.
                    SurfaceKt.Surface_T9BRK9s(
                        SizeKt.width_3ABfNKs(companion, 560.0f), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(24.0f), Brand.palette.card, 0L, 0.0f,
                        ComposableLambdaKt.rememberComposableLambda(
                            1110477400,
                            PairingContent(scope, session, code, registering, error, 1), impl
                        ),
                        impl, 12582918, 120
                    )
                }
                return Unit
            }
            else -> {
                val impl = composer as ComposerImpl
                if (((changed as Int) and 3) == 2 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    val modifier = PaddingKt.padding_3ABfNKs(companion, 32.0f)
                    // Children stack from the top and are centred horizontally, matching the
                    // centred text below.
                    val policy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.CenterHorizontally, impl, 48)
                    val compoundKeyHash = impl.compoundKeyHash
                    val map = impl.currentCompositionLocalScope()
                    val modifier1 = ComposedModifierKt.materializeModifier(impl, modifier)
                    // Inline Column: the node is opened, created on first insert or reused after
                    // that, then given its measure policy, composition locals, key hash and
                    // modifier in this order; it stays open for the children until impl.end(true)
                    // at the bottom.
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(ComposeUiNode.Constructor)
                    } else {
                        impl.useNode()
                    }
                    AnchoredGroupPath.set_impl(impl, policy, ComposeUiNode.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(impl, map, ComposeUiNode.SetResolvedCompositionLocals)
                    // The key hash is applied to the node only on insert or when it differs from
                    // the remembered one, so unchanged recompositions skip the write.
                    if (impl.inserting || impl.rememberedValue() != compoundKeyHash) {
                        impl.updateRememberedValue(compoundKeyHash)
                        impl.apply(compoundKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    }
                    AnchoredGroupPath.set_impl(impl, modifier1, ComposeUiNode.SetModifier)
                    TextKt.Text__4IGK_g(
                        "Register this tablet", null, 0L, 24.sp, FontWeight.Bold, 0L,
                        null, 0L, 0, false, 0, 0, null, impl, 199686, 0, 131030
                    )
                    SpacerKt.Spacer(impl, SizeKt.height_3ABfNKs(companion, 8.0f))
                    TextKt.Text__4IGK_g(
                        "On the POS, pick this tablet's table and get a pairing code.\nSettings \u203a Devices \u203a Table Order \u203a Add tablet",
                        null, Brand.palette.inkSoft, 15.sp, null, 0L, TextAlign.Center, 0L, 0, false, 0, 0,
                        null, impl, 3072, 0, 130546
                    )
                    SpacerKt.Spacer(impl, SizeKt.height_3ABfNKs(companion, 24.0f))
                    // The field shows code.value. Edits go through the remembered onValueChange,
                    // which is given code and error.
                    val value = code.value as String
                    val options = KeyboardOptions(115)
                    // Keyboard Done submits exactly like the Register button. It is rebuilt when
                    // the scope or session instance changes.
                    val z = impl.changedInstance(scope) or impl.changedInstance(session)
                    // Remembered values are read in a fixed order, onDone, onValueChange, then
                    // onClick, each taking the next slot; adding, removing or reordering one of
                    // these reads would hand each handler another's slot.
                    var onDone = impl.rememberedValue()
                    val empty = Composer.Empty
                    if (z || onDone === empty) {
                        onDone = PairingKeyboardDone(scope, code, registering, error, session)
                        impl.updateRememberedValue(onDone)
                    }
                    val actions = KeyboardActions(onDone as Function1<*, *>, 62)
                    // The field style starts from the current LocalTextStyle, so fields not set
                    // here keep the theme's values.
                    val style = TextStyle.`copy_p1EtxEg$default`(
                        impl.consume(TextKt.LocalTextStyle) as TextStyle,
                        0L, 28.sp, null, null, 8.sp, 0L, null, 16744317
                    )
                    // 280 wide inside the 560 card, while the Register pill below fills the full
                    // width.
                    val modifier2 = SizeKt.width_3ABfNKs(companion, 280.0f)
                    var onValueChange = impl.rememberedValue()
                    // onValueChange is built once on first composition and reused afterwards.
                    if (onValueChange === empty) {
                        // Never rebuilt afterwards, so it keeps the code and error objects seen on
                        // the first composition even if different ones are passed later.
                        onValueChange = PairingCodeEdit(code, error, 1)
                        impl.updateRememberedValue(onValueChange)
                    }
                    OutlinedTextFieldKt.OutlinedTextField(
                        value, onValueChange as Function1<*, *>, modifier2, false, style,
                        Strings.codeFieldLabel, null, options, actions, true, 0, 0, null, null, impl, 1573296,
                        12779520, 8159128
                    )
                    // Error text appears only while error holds a non-null message. Each branch
                    // has its own group key, so the spacer and text are inserted or removed
                    // cleanly.
                    val message = error.value as String?
                    if (message == null) {
                        impl.startReplaceGroup(-1393051834)
                        impl.end(false)
                    } else {
                        impl.startReplaceGroup(-1393051833)
                        SpacerKt.Spacer(impl, SizeKt.height_3ABfNKs(companion, 12.0f))
                        TextKt.Text__4IGK_g(
                            message, null, Brand.palette.danger, 15.sp, null, 0L, TextAlign.Center, 0L, 0, false, 0, 0, null,
                            impl, 3072, 0, 130546
                        )
                        impl.end(false)
                    }
                    // This space separates the field, or the error text when shown, from the
                    // button.
                    SpacerKt.Spacer(impl, SizeKt.height_3ABfNKs(companion, 24.0f))
                    // The button label reads "Registering…" for as long as registering is true.
                    val s = if (registering.value as Boolean) "Registering\u2026" else "Register"
                    // Enabled only for a full six-digit code while no registration is running
                    val enabled = !(registering.value as Boolean) && (code.value as String).length == 6
                    val navy = Brand.palette.navy
                    val modifier3 = SizeKt.fillMaxWidth(companion, 1.0f)
                    // The change check is repeated rather than reusing z, because each
                    // changedInstance call reads and updates its own slot in the composition.
                    val z2 = impl.changedInstance(scope) or impl.changedInstance(session)
                    var onClick = impl.rememberedValue()
                    if (z2 || onClick === empty) {
                        // The button handler takes the same inputs as the keyboard action and is
                        // rebuilt under the same condition.
                        onClick = PairingOrPinClick(scope, code, registering, error, session)
                        impl.updateRememberedValue(onClick)
                    }
                    // The label and enabled are worked out separately, so while registering is
                    // true the pill is disabled and shows "Registering…", and with five digits
                    // typed it shows "Register" but stays disabled.
                    Strings.FilledPill(s, modifier3, enabled, navy, onClick as Function0<*>, impl, 48, 0)
                    SpacerKt.Spacer(impl, SizeKt.height_3ABfNKs(companion, 12.0f))
                    // Shown beneath the button in every state, with or without an error.
                    TextKt.Text__4IGK_g(
                        "The code works for 10 minutes.", null, Brand.palette.inkSoft, 13.sp,
                        null, 0L, null, 0L, 0, false, 0, 0, null, impl, 3078, 0, 131058
                    )
                    // Closes the form's Column node.
                    impl.end(true)
                }
                return Unit
            }
        }
    }
}
