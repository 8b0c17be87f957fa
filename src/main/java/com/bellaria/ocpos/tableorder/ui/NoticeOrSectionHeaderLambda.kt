/*
 * Renders one of two pieces of text depending on classId: a rounded pill showing the current table
 * notice, or a bold menu section heading. The two constructor values hold different types for each
 * variant. Variant 0 gets a notice and UI strings, and every other variant gets a session and a
 * section, so invoke casts them per branch. The second argument is always the composer. The third
 * is a changed mask, and only the header branch reads it.
 */
package com.bellaria.ocpos.tableorder.ui

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import com.bellaria.ocpos.tableorder.data.MenuSection
import com.bellaria.ocpos.tableorder.session.TableSession
import com.bellaria.ocpos.tableorder.ui.theme.Brand
import androidx.compose.ui.unit.sp

/**
 * Variant 0 draws the notice toast text, any other variant draws a menu section header.
 */
class NoticeOrSectionHeaderLambda(
    @JvmField val primary: Any?,
    @JvmField val secondary: Any?,
    b: Byte,
) : Function3<Any?, Any?, Any?, Any?> {
    @JvmField val classId: Byte = b

    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        val unit = Unit
        val companion = Modifier
        val secondValue = secondary
        val firstValue = primary
        when (classId.toInt()) {
            0 -> {
                // A null notice, or any notice other than the two call results, lands in the else
                // branch and shows the not-connected text on the danger colour.
                val notice = firstValue as TableSession.Notice?
                val strings = secondValue as UiStrings
                val composer = o1 as ComposerImpl
                // Message and background colour for the current notice
                val pair = when (notice) {
                    TableSession.Notice.CALL_SENT -> {
                        Pair(strings.callSent, Brand.palette.success)
                    }
                    TableSession.Notice.CALL_FAILED -> {
                        Pair(strings.callFailed, Brand.palette.danger)
                    }
                    else -> {
                        Pair(strings.notConnected, Brand.palette.danger)
                    }
                }
                val message = pair.first
                val color = pair.second
                // The clip with a 40 radius shape comes before background, so the colour fills
                // only the rounded pill. Padding comes after, so the 28 horizontal and 16 vertical
                // spacing sits inside the coloured area.
                TextKt.Text__4IGK_g(
                    message,
                    PaddingKt.padding_VpY3zN4(
                        BackgroundKt.background_bw27NRU(
                            ClipKt.clip(companion, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(40.0f)),
                            color, RectangleShape
                        ),
                        28.0f, 16.0f
                    ),
                    Color.White, 20.sp, FontWeight.SemiBold, 0L, null, 0L, 0, false, 0, 0, null, composer, 200064, 0, 131024
                )
                // This branch has no skip check, so it draws the pill again every time it is
                // invoked.
                return unit
            }
            else -> {
                val session = firstValue as TableSession
                val section = secondValue as MenuSection
                val composer = o1 as ComposerImpl
                val changed = o2 as Int
                // Skipping happens only when the composer allows it and the masked bits equal 16.
                // A mask of 0x10 gives 16 and reuses the last heading, while 0x11 gives 17 and
                // draws it again.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The heading text comes from the session resolving the section's name
                    // dictionary, so it follows whatever entry the session picks from it.
                    val sectionName = session.name(section.nameDict)
                    TextKt.Text__4IGK_g(
                        sectionName, PaddingKt.`padding_qDBjuR0$default`(companion, 0.0f, 16.0f, 0.0f, 5), Brand.palette.ink,
                        24.sp, FontWeight.Bold, 0L, null, 0L, 0, false, 0, 0, null, composer, 199728, 0, 131024
                    )
                }
                return unit
            }
        }
    }
}
