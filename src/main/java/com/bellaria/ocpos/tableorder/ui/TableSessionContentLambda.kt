/*
 * Draws one part of the table ordering screen for a single session, chosen by classId. Kind 1 is
 * the only kind the single-argument constructor sets. It lists the store's staff calls, followed
 * by a note on where they are configured. Every other kind hands the composer to a composable on
 * Strings along with a fixed changed value, and ignores the second argument.
 */
package com.bellaria.ocpos.tableorder.ui

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import com.bellaria.ocpos.tableorder.data.StaffCallItem
import com.bellaria.ocpos.tableorder.session.TableSession
import com.bellaria.ocpos.tableorder.ui.theme.Brand
import androidx.compose.ui.unit.sp

/**
 * Composable content bound to a table session; variant 1 draws the staff call settings,
 * the other variants recompose one of the session's composables.
 */
class TableSessionContentLambda : Function2<Any?, Any?, Any?> {
    /**
     * Set once in a constructor and never changed, so one instance always draws the same part.
     */
    @JvmField val classId: Byte
    @JvmField val session: TableSession

    constructor(session: TableSession) {
        classId = 1
        this.session = session
    }

    override fun invoke(o: Any?, o1: Any?): Any? {
        val unit = Unit
        when (classId.toInt()) {
            0 -> {
                // The incoming changed mask is not passed on. In each delegating branch,
                // updateChangedFlags(9) builds the value given to the callee instead.
                Strings.NoticeToast(session, o as ComposerImpl, AnchoredGroupPath.updateChangedFlags(9))
                return unit
            }
            1 -> {
                val composer = o as ComposerImpl
                if (((o1 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val staffCalls = session.store.staffCalls
                    // With no staff calls configured, a fixed hint replaces the list. The two
                    // replace groups have distinct keys, so switching between them swaps the
                    // content.
                    if (staffCalls.isEmpty()) {
                        composer.startReplaceGroup(-1201747923)
                        TextKt.Text__4IGK_g(
                            "Arrives with the menu.", null, Brand.palette.inkSoft, 14.sp, null,
                            0L, null, 0L, 0, false, 0, 0, null, composer, 3078, 0, 131058
                        )
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1201618281)
                        var labelOf = composer.rememberedValue()
                        // Remembered once without a key, since the lambda captures nothing from
                        // this call. An item with an empty label falls back to the English label
                        // for its code, and a non-empty label is used as it is.
                        if (labelOf === Composer.Empty) {
                            labelOf = { item: StaffCallItem -> item.label.ifEmpty { Strings.forLanguage("en").staffCallLabel(item.code) } }
                            composer.updateRememberedValue(labelOf)
                        }
                        @Suppress("UNCHECKED_CAST")
                        val calls = staffCalls.joinToString(", ", transform = labelOf as (Any?) -> CharSequence)
                        TextKt.Text__4IGK_g(
                            calls, null, Brand.palette.ink, 15.sp, null, 0L, null, 0L, 0, false, 0, 0,
                            null, composer, 3072, 0, 131058
                        )
                        composer.end(false)
                    }
                    SpacerKt.Spacer(composer, SizeKt.height_3ABfNKs(Modifier, 6.0f))
                    // This configuration note is drawn under both the hint and the list.
                    TextKt.Text__4IGK_g(
                        "Set for the whole store on the POS: Settings \u203a Devices \u203a Table Order.",
                        null, Brand.palette.inkSoft, 14.sp, null, 0L, null, 0L, 0, false, 0, 0, null, composer,
                        3078, 0, 131058
                    )
                }
                return unit
            }
            2 -> {
                Strings.EmptyMenu(session, o as ComposerImpl, AnchoredGroupPath.updateChangedFlags(9))
                return unit
            }
            3 -> {
                Strings.LanguageButton(session, o as ComposerImpl, AnchoredGroupPath.updateChangedFlags(9))
                return unit
            }
            4 -> {
                Strings.LanguageButton(session, o as ComposerImpl, AnchoredGroupPath.updateChangedFlags(9))
                return unit
            }
            else -> {
                Strings.TableOrderRoot(session, o as ComposerImpl, AnchoredGroupPath.updateChangedFlags(9))
                return unit
            }
        }
    }

    /**
     * classId is the given kind. marker has no effect on which variant is drawn.
     */
    constructor(session: TableSession, marker: Int, kind: Byte) {
        classId = kind
        this.session = session
    }
}
