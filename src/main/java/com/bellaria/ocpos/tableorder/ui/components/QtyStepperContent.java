/*
 * Holds QtyStepper's arguments so the Compose runtime can call it again as a restart lambda.
 * invoke rebuilds the original argument list from the stored fields.
 */
package com.bellaria.ocpos.tableorder.ui.components;

import androidx.compose.runtime.AnchoredGroupPath;
import androidx.compose.runtime.ComposerImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Re-invokes QtyStepper with the captured arguments on recomposition.
 */
public final class QtyStepperContent implements Function2 {
    public final int quantity;
    public final Function1 onQuantityChange;
    public final boolean enabled;
    public final byte step;
    public final float weight;
    public final short minQuantity;
    public final byte maxQuantity;

    /**
     * The narrowing conversions keep only the low bits: a step of 300 is stored as byte 44, and
     * any nonzero enabled, such as 2, becomes true.
     */
    public QtyStepperContent(int quantity, Function1 onQuantityChange, int enabled, int step, float weight, int minQuantity, int maxQuantity) {
        this.quantity = quantity;
        this.onQuantityChange = onQuantityChange;
        this.enabled = enabled != 0;
        this.step = (byte) step;
        this.weight = weight;
        this.minQuantity = (short) minQuantity;
        this.maxQuantity = (byte) maxQuantity;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        ((Integer) changed).getClass();
        QtyStepperKt.QtyStepper(this.quantity, this.onQuantityChange, this.enabled ? 1 : 0, this.step, this.weight, composerImpl, AnchoredGroupPath.updateChangedFlags(this.minQuantity | 1), this.maxQuantity);
        return Unit.INSTANCE;
    }
}
