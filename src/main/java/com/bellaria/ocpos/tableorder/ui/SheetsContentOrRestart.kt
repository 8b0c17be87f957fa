/*
 * Holds three captured values and, when called with a composer and a changed-flags int, renders
 * one of four composables picked by kind: the failed-order result card, the PIN dialog, the cart
 * button or the menu body. The constructor used fixes both kind and which slot holds which value.
 * invoke casts each slot back by that same layout, so a slot filled with the wrong type fails with
 * a cast exception only when invoke runs.
 */
package com.bellaria.ocpos.tableorder.ui

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import com.bellaria.ocpos.tableorder.session.TableSession

/**
 * Composable content lambdas with three captured values; kind selects which body runs.
 */
class SheetsContentOrRestart : Function2<Any?, Any?, Any?> {
    /**
     * 0 comes from the first constructor and 1 from the third; the second stores its classId as
     * given, where 2 reaches CartButton and any value other than 0, 1 or 2 reaches MenuBody.
     */
    @JvmField val kind: Byte
    @JvmField val `f$2`: Any?
    @JvmField val `f$0`: Any?
    @JvmField val `f$1`: Any?

    constructor(strings: UiStrings, message: String, session: TableSession) {
        this.kind = 0
        this.`f$0` = strings
        this.`f$1` = message
        this.`f$2` = session
    }

    constructor(session: TableSession, value: Any?, callback: Function<*>, changed: Int, classId: Byte) {
        this.kind = classId
        this.`f$2` = session
        this.`f$0` = value
        this.`f$1` = callback
    }

    /**
     * Here f$1 takes the title, f$0 the confirm callback and f$2 the dismiss callback, matching
     * the casts in the kind 1 branch.
     */
    constructor(title: String, onConfirm: Function0<*>, onDismiss: Function0<*>, changed: Int) {
        this.kind = 1
        this.`f$1` = title
        this.`f$0` = onConfirm
        this.`f$2` = onDismiss
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (this.kind) {
            0.toByte() -> {
                val strings = this.`f$0` as UiStrings
                val message = this.`f$1` as String
                val session = this.`f$2` as TableSession
                val composer = p1 as ComposerImpl
                // The body is skipped only when the low two bits of the flags equal 2 and the
                // composer may skip; for example flags 6 give 6 and 3 = 2.
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val icon = Strings.failedIcon
                    val orderFailed = strings.orderFailed
                    val close = strings.close
                    // The close callback is remembered across recompositions and rebuilt only when
                    // a different session instance arrives or nothing is stored yet, so ResultCard
                    // gets the same callback object while the session stays the same.
                    val sessionChanged = composer.changedInstance(session)
                    var onClose = composer.rememberedValue()
                    if (sessionChanged || onClose === Composer.Empty) {
                        onClose = SheetsAction(session, 5.toByte())
                        composer.updateRememberedValue(onClose)
                    }
                    Strings.ResultCard(icon, orderFailed, message, close, onClose as Function0<*>, composer, 6)
                }
            }
            1.toByte() -> {
                val composer = p1 as ComposerImpl
                Strings.PinDialog(
                    this.`f$1` as String,
                    this.`f$0` as Function0<*>,
                    this.`f$2` as Function0<*>,
                    composer,
                    AnchoredGroupPath.updateChangedFlags(433))
            }
            2.toByte() -> {
                val composer = p1 as ComposerImpl
                Strings.CartButton(
                    this.`f$2` as TableSession,
                    this.`f$0` as UiStrings,
                    this.`f$1` as Function0<*>,
                    composer,
                    AnchoredGroupPath.updateChangedFlags(9))
            }
            else -> {
                val composer = p1 as ComposerImpl
                Strings.MenuBody(
                    this.`f$2` as TableSession,
                    this.`f$0` as List<*>,
                    this.`f$1` as Function1<*, *>,
                    composer,
                    AnchoredGroupPath.updateChangedFlags(9))
            }
        }
        return Unit
    }
}
