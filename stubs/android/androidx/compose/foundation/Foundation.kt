// Stand-in for androidx.compose.foundation's modifiers: clickable (kept with its handler), background, border, scrolling.
package androidx.compose.foundation

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.describe
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

/** A click handler attached to a node; the tablet calls it on `tap`. */
class ClickableElement(val enabled: Boolean, val onClick: () -> Unit) : Modifier.Element

interface Indication

fun Modifier.clickable(enabled: Boolean = true, onClickLabel: String? = null, role: Any? = null, onClick: () -> Unit): Modifier =
    this then ClickableElement(enabled, onClick)

fun Modifier.clickable(
    interactionSource: MutableInteractionSource?,
    indication: Indication?,
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Any? = null,
    onClick: () -> Unit,
): Modifier = this then ClickableElement(enabled, onClick)

fun Modifier.background(color: Long, shape: Shape = RectangleShape): Modifier = describe("background", color)

fun Modifier.border(width: Float, color: Long, shape: Shape = RectangleShape): Modifier = describe("border", color)

class BorderStroke(val width: Float, val color: Long)

fun Modifier.border(border: BorderStroke, shape: Shape = RectangleShape): Modifier = describe("border", border.color)

/** Scroll position of a scrolling container; with no viewport, everything is shown and the value is only kept. */
class ScrollState(initial: Int) {
    var value: Int = initial
        private set

    suspend fun scrollTo(value: Int) {
        this.value = value
    }

    suspend fun animateScrollTo(value: Int) = scrollTo(value)
}

fun rememberScrollState(initial: Int = 0): ScrollState = remember { ScrollState(initial) }

fun Modifier.verticalScroll(state: ScrollState, enabled: Boolean = true): Modifier = describe("verticalScroll")

object ClickableKt {
    /** The lowered clickable(enabled, onClickLabel, role, onClick); bit 0 of [mask] means enabled was left at its default. */
    @JvmStatic
    fun `clickable_XHw0xAI$default`(modifier: Modifier, enabled: Boolean, onClickLabel: String?, onClick: Function0<*>, mask: Int): Modifier =
        modifier.clickable(enabled || mask and 1 != 0, onClickLabel) { onClick.invoke() }
}

object BackgroundKt {
    @JvmStatic
    fun background_bw27NRU(modifier: Modifier, color: Long, shape: Shape): Modifier = modifier.background(color, shape)
}
