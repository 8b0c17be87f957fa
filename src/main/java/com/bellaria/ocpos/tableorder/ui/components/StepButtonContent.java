/*
 * Holds StepButton's arguments so the Compose runtime can run it again on recomposition, with
 * invoke passing the stored fields back in their original order.
 */
package com.bellaria.ocpos.tableorder.ui.components;

import androidx.compose.runtime.AnchoredGroupPath;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Re-invokes StepButton with the captured arguments on recomposition.
 */
public final class StepButtonContent implements Function2 {
    public final ImageVector icon;
    public final boolean enabled;
    public final float weight;
    public final Function0 onClick;
    /**
     * These are the flags from the original call; invoke ORs in 1 before passing them through
     * updateChangedFlags.
     */
    public final int flags;

    public StepButtonContent(ImageVector icon, boolean enabled, float weight, Function0 onClick, int flags) {
        this.icon = icon;
        this.enabled = enabled;
        this.weight = weight;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        ((Integer) changed).getClass();
        QtyStepperKt.StepButton(this.icon, this.enabled, this.weight, this.onClick, composerImpl, AnchoredGroupPath.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
