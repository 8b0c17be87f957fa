/*
 * Builds the order history sheet for one table in two nested steps. Variant 0 draws a
 * card-coloured rounded surface 640 wide and at most 680 tall. Its content is a new instance of
 * this class with variant 1, sharing the same state, strings, close callback and session. Variant
 * 1 lays out a padded column by hand. The column holds a header row with the title and table
 * label, a divider, and either an empty message or the ordered lines with subtotal, tax and total.
 * Below those come a pay-at-counter note and a full-width close button wired to onClose.
 */
package com.bellaria.ocpos.tableorder.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.lazy.LazyDslKt
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.DividerKt
import androidx.compose.material3.SurfaceKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import com.bellaria.ocpos.tableorder.net.TableState
import com.bellaria.ocpos.tableorder.session.TableSession
import com.bellaria.ocpos.tableorder.ui.theme.Brand
import androidx.compose.ui.unit.sp

/**
 * Content of the order history sheet: variant 0 draws the surrounding surface,
 * variant 1 draws the column with the ordered items, totals and close button.
 */
class OrderHistorySheetLambda(
    @JvmField val tableState: TableState,
    @JvmField val strings: UiStrings,
    @JvmField val onClose: () -> Unit,
    @JvmField val session: TableSession,
    b: Byte,
) : Function2<Any?, Any?, Any?> {
    @JvmField val classId: Byte = b

    override fun invoke(o: Any?, o1: Any?): Any? {
        val unit = Unit
        val companion = Modifier
        when (classId.toInt()) {
            0 -> {
                val composer = o as ComposerImpl
                // The composer may skip only when the masked value is 2. An argument of 2 keeps
                // the previous surface, while 3 or 0 draws it again.
                if (((o1 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    SurfaceKt.Surface_T9BRK9s(
                        SizeKt.`heightIn_VpY3zN4$default`(SizeKt.width_3ABfNKs(companion, 640.0f), 0.0f, 680.0f, 1),
                        RoundedCornerShapeKt.RoundedCornerShape_0680j_4(24.0f), Brand.palette.card, 0L, 0.0f,
                        ComposableLambdaKt.rememberComposableLambda(
                            -1483376287,
                            OrderHistorySheetLambda(tableState, strings, onClose, session, 1.toByte()),
                            composer
                        ),
                        composer, 12582918, 120
                    )
                }
                return unit
            }
            else -> {
                val composer = o as ComposerImpl
                if (((o1 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Outer column node
                    val modifier = PaddingKt.padding_3ABfNKs(companion, 32.0f)
                    // Children stack from the top and align to the start edge, inside 32 of
                    // padding on every side.
                    val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val columnKeyHash = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalScope()
                    val columnModifier = ComposedModifierKt.materializeModifier(composer, modifier)
                    val constructor = ComposeUiNode.Constructor
                    // Each layout node here follows the same order. First start a reusable node,
                    // then create it when inserting or reuse the existing one otherwise. Then set
                    // the measure policy, composition locals, key hash and modifier. Every start
                    // must be closed by a matching end(true) further down, in nesting order.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    AnchoredGroupPath.set_impl(composer, columnPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    AnchoredGroupPath.set_impl(composer, columnLocals, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is written to the node only on first insert or when it differs
                    // from the remembered one, so recompositions with the same hash skip this
                    // update.
                    if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                        composer.updateRememberedValue(columnKeyHash)
                        composer.apply(columnKeyHash, setKeyHash)
                    }
                    val setModifier = ComposeUiNode.SetModifier
                    AnchoredGroupPath.set_impl(composer, columnModifier, setModifier)

                    // Header row: title and table name
                    val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composer, 48)
                    val rowKeyHash = composer.compoundKeyHash
                    val rowLocals = composer.currentCompositionLocalScope()
                    val rowModifier = ComposedModifierKt.materializeModifier(composer, companion)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, rowPolicy, setMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, rowLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                        composer.updateRememberedValue(rowKeyHash)
                        composer.apply(rowKeyHash, setKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, rowModifier, setModifier)
                    TextKt.Text__4IGK_g(
                        strings.orderHistory, null, Brand.palette.ink, 28.sp, FontWeight.Bold, 0L, null, 0L, 0,
                        false, 0, 0, null, composer, 199680, 0, 131026
                    )
                    // Weight 1 lets this spacer take all free width in the row, pushing the table
                    // label to the far end.
                    SpacerKt.Spacer(composer, RowScope.`weight$default`(1.0f))
                    val table = strings.table
                    val tableName = session.settings.tableName
                    // With a table word of Table and a table name of 12, this reads Table 12. An
                    // empty name leaves a trailing space.
                    val tableLabel = "$table $tableName"
                    TextKt.Text__4IGK_g(
                        tableLabel, null, Brand.palette.inkSoft, 18.sp, null, 0L, null, 0L, 0, false, 0,
                        0, null, composer, 3072, 0, 131058
                    )
                    // Closes the header row node, so the following elements go back into the outer
                    // column.
                    composer.end(true)
                    SpacerKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 12.0f))
                    DividerKt.HorizontalDivider_9IZ8Weo(null, 0.0f, Brand.palette.line, composer, 0)
                    val state = tableState
                    // The two branches use separate replace groups with different keys, so moving
                    // between an empty and a non-empty order swaps the content instead of reusing
                    // its slots.
                    if (state.items.isEmpty()) {
                        // Empty state box
                        composer.startReplaceGroup(-558163866)
                        // The empty message sits centred in a full-width area with a fixed height
                        // of 220.
                        val boxModifier = SizeKt.height_3ABfNKs(SizeKt.fillMaxWidth(companion, 1.0f), 220.0f)
                        val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                        val boxKeyHash = composer.compoundKeyHash
                        val boxLocals = composer.currentCompositionLocalScope()
                        val materializedBoxModifier = ComposedModifierKt.materializeModifier(composer, boxModifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        AnchoredGroupPath.set_impl(composer, boxPolicy, setMeasurePolicy)
                        AnchoredGroupPath.set_impl(composer, boxLocals, setLocals)
                        if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                            composer.updateRememberedValue(boxKeyHash)
                            composer.apply(boxKeyHash, setKeyHash)
                        }
                        AnchoredGroupPath.set_impl(composer, materializedBoxModifier, setModifier)
                        TextKt.Text__4IGK_g(
                            strings.noOrdersYet, null, Brand.palette.inkSoft, 20.sp, null, 0L, null, 0L,
                            0, false, 0, 0, null, composer, 3072, 0, 131058
                        )
                        // The first end closes the box node and the second closes the replace
                        // group opened above, in that order.
                        composer.end(true)
                        composer.end(false)
                    } else {
                        // Ordered items list followed by the totals
                        composer.startReplaceGroup(-557900986)
                        // A weight of 1 with fill set to false lets the list take the height left
                        // in the column after the other children, without forcing it to fill all
                        // of it.
                        val element = LayoutWeightElement(1.0f, false)
                        // The lines builder is rebuilt only when a different state instance
                        // arrives or nothing has been remembered yet at this slot.
                        val changedInstance = composer.changedInstance(state)
                        var itemsContent = composer.rememberedValue()
                        if (changedInstance || itemsContent === Composer.Empty) {
                            itemsContent = HistoryLines(state)
                            composer.updateRememberedValue(itemsContent)
                        }
                        @Suppress("UNCHECKED_CAST")
                        LazyDslKt.LazyColumn(
                            0, 254, null, null, null, null, composer, null, element,
                            itemsContent as (LazyListScope) -> Unit, false
                        )
                        SpacerKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 16.0f))
                        Strings.TotalRow(strings.subtotal, money(state.subTotal), false, composer, 0, 4)
                        Strings.TotalRow(strings.tax, money(state.taxTotal), false, composer, 0, 4)
                        // Only the total row passes true for the third argument.
                        Strings.TotalRow(strings.total, money(state.total), true, composer, 384, 0)
                        composer.end(false)
                    }
                    // This spacer, the note and the close button appear in both the empty and the
                    // filled case.
                    SpacerKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 16.0f))
                    TextKt.Text__4IGK_g(
                        strings.payAtCounter, null, Brand.palette.inkSoft, 16.sp, null, 0L, null, 0L, 0,
                        false, 0, 0, null, composer, 3072, 0, 131058
                    )
                    SpacerKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 20.0f))
                    // The button spans the full width and hands onClose to FilledPill as its
                    // action.
                    Strings.FilledPill(
                        strings.close, SizeKt.fillMaxWidth(companion, 1.0f), false, Brand.palette.navy, onClose, composer,
                        48, 4
                    )
                    // Closes the outer column node opened at the top of this branch.
                    composer.end(true)
                }
                return unit
            }
        }
    }
}
