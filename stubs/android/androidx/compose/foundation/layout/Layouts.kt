// Stand-in for androidx.compose.foundation.layout: Box, Column, Row, Spacer, FlowRow, their scopes and the size/padding modifiers.
package androidx.compose.foundation.layout

import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.describe
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.emitNode

@RequiresOptIn
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalLayoutApi

/**
 * Each arrangement here is only a named marker or a stored spacing and positions nothing; in
 * Compose an arrangement works out where each child goes.
 */
object Arrangement {
    interface Horizontal
    interface Vertical
    interface HorizontalOrVertical : Horizontal, Vertical

    private class Named(val name: String) : HorizontalOrVertical {
        override fun toString() = name
    }

    data class SpacedAligned(val space: Float) : HorizontalOrVertical

    val Start: Horizontal = Named("Start")
    val End: Horizontal = Named("End")
    val Top: Vertical = Named("Top")
    val Bottom: Vertical = Named("Bottom")
    val Center: HorizontalOrVertical = Named("Center")
    val SpaceBetween: HorizontalOrVertical = Named("SpaceBetween")
    val SpaceAround: HorizontalOrVertical = Named("SpaceAround")
    val SpaceEvenly: HorizontalOrVertical = Named("SpaceEvenly")

    fun spacedBy(space: Float): HorizontalOrVertical = SpacedAligned(space)
}

/** weight() inside a Row or Column. */
data class LayoutWeightElement(val weight: Float, val fill: Boolean) : Modifier.Element

interface BoxScope {
    fun Modifier.matchParentSize(): Modifier = describe("matchParentSize")
}

interface ColumnScope {
    fun Modifier.weight(weight: Float, fill: Boolean = true): Modifier = this then LayoutWeightElement(weight, fill)
}

interface RowScope {
    fun Modifier.weight(weight: Float, fill: Boolean = true): Modifier = this then LayoutWeightElement(weight, fill)

    companion object : RowScope {
        /** The lowered weight(weight) on an empty modifier. */
        @JvmStatic
        fun `weight$default`(weight: Float): Modifier = LayoutWeightElement(weight, true)
    }
}

interface FlowRowScope : RowScope

private object BoxScopeInstance : BoxScope
private object ColumnScopeInstance : ColumnScope
private object RowScopeInstance : FlowRowScope

/**
 * contentAlignment and propagateMinConstraints are ignored here; in Compose they place the
 * children and pass the minimum constraints down to them.
 */
fun Box(
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.TopStart,
    propagateMinConstraints: Boolean = false,
    content: BoxScope.() -> Unit,
) = emitNode("Box", modifier, content) { BoxScopeInstance.content() }

fun Box(modifier: Modifier) = emitNode("Box", modifier)

/**
 * verticalArrangement and horizontalAlignment are ignored, so children are not spaced or aligned
 * as they are in Compose.
 */
fun Column(
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    content: ColumnScope.() -> Unit,
) = emitNode("Column", modifier, content) { ColumnScopeInstance.content() }

fun Row(
    modifier: Modifier = Modifier,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    content: RowScope.() -> Unit,
) = emitNode("Row", modifier, content) { RowScopeInstance.content() }

/**
 * maxItemsInEachRow and both arrangements are ignored, so items are not wrapped into rows as
 * FlowRow does in Compose.
 */
@ExperimentalLayoutApi
fun FlowRow(
    modifier: Modifier = Modifier,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    maxItemsInEachRow: Int = Int.MAX_VALUE,
    content: FlowRowScope.() -> Unit,
) = emitNode("FlowRow", modifier, content) { RowScopeInstance.content() }

fun Spacer(modifier: Modifier) = emitNode("Spacer", modifier)

class PaddingValues(val start: Float, val top: Float, val end: Float, val bottom: Float) {
    constructor(all: Float) : this(all, all, all, all)
    constructor(horizontal: Float = 0f, vertical: Float = 0f) : this(horizontal, vertical, horizontal, vertical)
}

fun Modifier.padding(all: Float): Modifier = describe("padding", all)
fun Modifier.padding(horizontal: Float = 0f, vertical: Float = 0f): Modifier = describe("padding", listOf(horizontal, vertical))
fun Modifier.padding(start: Float = 0f, top: Float = 0f, end: Float = 0f, bottom: Float = 0f): Modifier =
    describe("padding", listOf(start, top, end, bottom))
fun Modifier.padding(values: PaddingValues): Modifier = describe("padding", values)
fun Modifier.width(width: Float): Modifier = describe("width", width)
fun Modifier.height(height: Float): Modifier = describe("height", height)
fun Modifier.size(size: Float): Modifier = describe("size", size)
fun Modifier.size(width: Float, height: Float): Modifier = describe("size", listOf(width, height))
fun Modifier.widthIn(min: Float = 0f, max: Float = Float.NaN): Modifier = describe("widthIn", listOf(min, max))
fun Modifier.heightIn(min: Float = 0f, max: Float = Float.NaN): Modifier = describe("heightIn", listOf(min, max))
fun Modifier.fillMaxWidth(fraction: Float = 1f): Modifier = describe("fillMaxWidth", fraction)
fun Modifier.fillMaxHeight(fraction: Float = 1f): Modifier = describe("fillMaxHeight", fraction)
fun Modifier.fillMaxSize(fraction: Float = 1f): Modifier = describe("fillMaxSize", fraction)

object BoxKt {
    @JvmStatic
    fun Box(modifier: Modifier, composer: ComposerImpl, changed: Int) = androidx.compose.foundation.layout.Box(modifier)

    @JvmStatic
    fun maybeCachedBoxMeasurePolicy(alignment: Alignment, propagateMinConstraints: Boolean) = MeasurePolicy("Box")
}

object ColumnKt {
    @JvmStatic
    fun columnMeasurePolicy(arrangement: Arrangement.Vertical, alignment: Alignment.Horizontal, composer: ComposerImpl, changed: Int) =
        MeasurePolicy("Column")
}

object RowKt {
    @JvmStatic
    fun rowMeasurePolicy(arrangement: Arrangement.Horizontal, alignment: Alignment.Vertical, composer: ComposerImpl, changed: Int) =
        MeasurePolicy("Row")
}

object SizeKt {
    @JvmStatic fun width_3ABfNKs(modifier: Modifier, width: Float) = modifier.width(width)
    @JvmStatic fun height_3ABfNKs(modifier: Modifier, height: Float) = modifier.height(height)
    @JvmStatic fun size_3ABfNKs(modifier: Modifier, size: Float) = modifier.size(size)
    @JvmStatic fun fillMaxWidth(modifier: Modifier, fraction: Float) = modifier.fillMaxWidth(fraction)
    @JvmStatic fun `heightIn_VpY3zN4$default`(modifier: Modifier, min: Float, max: Float, mask: Int) = modifier.heightIn(min, max)
}

object SpacerKt {
    @JvmStatic fun Spacer(composer: ComposerImpl, modifier: Modifier) = androidx.compose.foundation.layout.Spacer(modifier)
}

/**
 * These $default functions ignore mask and use every passed value as given, where a Kotlin
 * default-argument function puts in the default for each bit set.
 */
object PaddingKt {
    @JvmStatic fun padding_3ABfNKs(modifier: Modifier, all: Float) = modifier.padding(all)
    @JvmStatic fun padding_VpY3zN4(modifier: Modifier, horizontal: Float, vertical: Float) = modifier.padding(horizontal, vertical)
    @JvmStatic fun `padding_VpY3zN4$default`(modifier: Modifier, horizontal: Float, vertical: Float, mask: Int) =
        modifier.padding(horizontal, vertical)
    @JvmStatic fun `padding_qDBjuR0$default`(modifier: Modifier, start: Float, top: Float, end: Float, mask: Int) =
        modifier.padding(start, top, end, 0f)
}
