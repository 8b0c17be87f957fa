/*
 * Composable body for sheet and dialog content, with kind choosing one of five bodies: an
 * order-received result card with a close callback, a key/value row, the language settings list, a
 * single language label, or an open-settings button. Callbacks are kept in the composer's
 * remembered slots and rebuilt only when the inputs they capture change or nothing is stored yet,
 * so recomposition hands child composables the same instance. The first argument of invoke is
 * always the composer, and the second is the changed bitmask checked by the skipping bodies.
 */
package com.bellaria.ocpos.tableorder.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ButtonKt
import androidx.compose.material3.SwitchKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import com.bellaria.ocpos.tableorder.data.AppSettings
import com.bellaria.ocpos.tableorder.data.models.Language
import com.bellaria.ocpos.tableorder.session.TableSession
import com.bellaria.ocpos.tableorder.ui.theme.Brand
import com.bellaria.ocpos.tableorder.update.openSettingsLabel
import androidx.compose.ui.unit.sp

/**
 * Composable content lambdas of the sheets; kind selects which body runs.
 */
class SheetsContent(
    @JvmField val `f$0`: Any?,
    @JvmField val `f$1`: Any?,
    @JvmField val kind: Byte
    ) : Function2<Any?, Any?, Any?> {

    /**
     * Stores key first and value second, the order kind 1 reads them back.
     */
    constructor(changed: Int, key: String, value: String) : this(key, value, 1)

    /**
     * Settings goes in the first slot and session in the second, matching the casts in kind 2.
     */
    constructor(session: TableSession, settings: AppSettings) : this(settings, session, 2)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Composer.Empty marks a slot with nothing remembered yet; each branch compares against it
        // to decide whether to create its callback.
        val empty = Composer.Empty
        when (this.kind) {
            0.toByte() -> {
                val strings = this.`f$0` as UiStrings
                val session = this.`f$1` as TableSession
                val composer = p1 as ComposerImpl
                // When the low two bits of the changed value equal 2 and the composer is skipping,
                // the group is skipped and its previous output kept. Kinds 2, 3 and the settings
                // button repeat this check; kind 1 does not.
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val icon = Strings.receivedIcon
                    val orderReceived = strings.orderReceived
                    val orderReceivedSub = strings.orderReceivedSub
                    val close = strings.close
                    val sessionChanged = composer.changedInstance(session)
                    var onClose = composer.rememberedValue()
                    // The close callback is rebuilt only when the session instance changes or
                    // nothing is stored yet.
                    if (sessionChanged || onClose === empty) {
                        onClose = SheetsAction(session, 4.toByte())
                        composer.updateRememberedValue(onClose)
                    }
                    Strings.ResultCard(icon, orderReceived, orderReceivedSub, close, onClose as Function0<*>, composer, 6)
                }
            }
            1.toByte() -> {
                val composer = p1 as ComposerImpl
                // KV receives the key and value on every invocation, since this branch has no skip
                // check.
                Strings.KV(
                    this.`f$0` as String,
                    this.`f$1` as String,
                    composer,
                    AnchoredGroupPath.updateChangedFlags(7))
            }
            2.toByte() -> {
                val session = this.`f$1` as TableSession
                val settings = this.`f$0` as AppSettings
                val composer = p1 as ComposerImpl
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val menu = session.menu
                    // A missing menu gives an empty list rather than an error, so it ends up
                    // showing the hint line.
                    val sorted = if (menu != null) {
                        menu.languages.sortedBy { it.sortOrder }
                    } else {
                        null
                    }
                    val languages: List<Language> = sorted ?: emptyList()
                    if (languages.isEmpty()) {
                        // Hint and list each open a replace group with its own key, so switching
                        // between them replaces the content instead of mixing slots. Every start
                        // here is paired with the end call after it.
                        composer.startReplaceGroup(-459857989)
                        TextKt.`Text__4IGK_g`(
                            "Languages arrive with the menu.", null, Brand.palette.inkSoft, 14.sp,
                            null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3078, 0, 131058)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-459681506)
                        // Without a stored selection every menu language counts as enabled.
                        val enabledSet = settings.enabledLanguages ?: languages.map { it.code }.toSet()
                        // Each language gets one row: its label and code, then a Default badge, a
                        // make-default button or nothing, and last the enable switch.
                        for (language in languages) {
                            val modifier = PaddingKt.`padding_VpY3zN4$default`(
                                Modifier, 0.0f, 2.0f, 1)
                            val measurePolicy = RowKt.rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composer, 48)
                            val compoundKeyHash = composer.compoundKeyHash
                            val localScope = composer.currentCompositionLocalScope()
                            val materialized = ComposedModifierKt.materializeModifier(composer, modifier)
                            // The Row layout node is emitted directly. A new node is created while
                            // inserting, and the existing node is reused on recomposition.
                            // end(true) below closes it.
                            composer.startReusableNode()
                            if (composer.inserting) {
                                composer.createNode(ComposeUiNode.Constructor)
                            } else {
                                composer.useNode()
                            }
                            AnchoredGroupPath.set_impl(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                            AnchoredGroupPath.set_impl(composer, localScope,
                                ComposeUiNode.SetResolvedCompositionLocals)
                            val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                            // The composite key hash is applied again only while inserting or when
                            // it differs from the remembered one.
                            if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                                composer.updateRememberedValue(compoundKeyHash)
                                composer.apply(compoundKeyHash, setKeyHash)
                            }
                            AnchoredGroupPath.set_impl(composer, materialized, ComposeUiNode.SetModifier)
                            val label = language.label
                            val code = language.code
                            // Example: label English with code en renders as "English  (en)", with
                            // two spaces before the parenthesis.
                            TextKt.`Text__4IGK_g`(
                                StringBuilder(label).append("  (").append(code).append(")").toString(),
                                RowScope.`weight$default`(1.0f), 0L, 16.sp, null, 0L, null, 0L, 0,
                                false, 0, 0, null, composer, 3072, 0, 131060)
                            // The default language shows only a Default badge, with no
                            // make-default button.
                            if (settings.defaultLanguage == code) {
                                composer.startReplaceGroup(-1595269225)
                                TextKt.`Text__4IGK_g`(
                                    "Default", null, Brand.palette.gold, 13.sp, FontWeight.Bold,
                                    0L, null, 0L, 0, false, 0, 0, null, composer, 199686, 0, 131026)
                                composer.end(false)
                            } else {
                                // An enabled non-default language gets a make-default button. A
                                // disabled one gets nothing, but an empty group is still started
                                // so that the shared end call stays paired.
                                if (enabledSet.contains(code)) {
                                    composer.startReplaceGroup(-1595085860)
                                    // The non-short-circuit or makes every changed check run and
                                    // record its value each time. With ||, a skipped check would
                                    // leave the following slots out of step.
                                    val invalid = composer.changedInstance(settings) or composer.changed(language)
                                    var onMakeDefault = composer.rememberedValue()
                                    if (invalid || onMakeDefault === empty) {
                                        // ScreenAction kind 2 keeps the enabled set and passes
                                        // this language's code to updateLanguages.
                                        onMakeDefault = ScreenAction(settings, language,
                                            2.toByte())
                                        composer.updateRememberedValue(onMakeDefault)
                                    }
                                    ButtonKt.TextButton(onMakeDefault as Function0<*>, null, false, null, null, null,
                                        Strings.makeDefaultLabel, composer, 805306368, 510)
                                } else {
                                    composer.startReplaceGroup(-1602187278)
                                }
                                composer.end(false)
                            }
                            // The switch shows membership in the effective set, so with no stored
                            // selection every switch starts on.
                            val checked = enabledSet.contains(code)
                            val invalid = composer.changedInstance(enabledSet) or composer.changed(language) or
                                composer.changedInstance(settings)
                            var onToggle = composer.rememberedValue()
                            if (invalid || onToggle === empty) {
                                // The toggle callback captures the current set instance, so it is
                                // rebuilt whenever that instance, the language or the settings
                                // change.
                                onToggle = ListContentOrToggle(enabledSet, language, settings, 1.toByte())
                                composer.updateRememberedValue(onToggle)
                            }
                            SwitchKt.Switch(checked, onToggle as Function1<*, *>, null, false, null, composer, 0)
                            composer.end(true)
                        }
                        // Closes the list group opened before the loop.
                        composer.end(false)
                    }
                }
            }
            3.toByte() -> {
                val language = this.`f$0` as Language
                val session = this.`f$1` as TableSession
                val composer = p1 as ComposerImpl
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The language whose code matches the session's current langCode is drawn
                    // bold, and all others normal.
                    TextKt.`Text__4IGK_g`(
                        language.label, null, 0L, 18.sp,
                        if (language.code == session.langCode) FontWeight.Bold else FontWeight.Normal, 0L,
                        null, 0L, 0, false, 0, 0, null, composer, 3072, 0, 131030)
                }
            }
            else -> {
                val context = this.`f$0` as Context
                val state = this.`f$1` as MutableState<*>
                val composer = p1 as ComposerImpl
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The button callback is rebuilt only when the context instance changes or
                    // nothing is remembered yet.
                    val contextChanged = composer.changedInstance(context)
                    var onClick = composer.rememberedValue()
                    if (contextChanged || onClick === empty) {
                        // ScreenAction kind 7 sets the flag in state to false and, from API 26,
                        // opens the unknown-app-sources settings for this package.
                        onClick = ScreenAction(context, state, 7.toByte())
                        composer.updateRememberedValue(onClick)
                    }
                    ButtonKt.TextButton(onClick as Function0<*>, null, false, null, null, null,
                        openSettingsLabel, composer, 805306368, 510)
                }
            }
        }
        // Every kind returns Unit; each body's output goes into the composer instead.
        return Unit
    }
}
