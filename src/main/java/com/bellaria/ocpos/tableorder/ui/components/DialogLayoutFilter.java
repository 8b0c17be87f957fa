/*
 * Kotlin Function1 predicate that returns Boolean true only for DialogLayout instances; null and
 * every other type give false.
 */
package com.bellaria.ocpos.tableorder.ui.components;

import androidx.compose.ui.window.DialogLayout;

import kotlin.jvm.functions.Function1;

/**
 * Predicate that keeps only {@link DialogLayout} instances.
 */
public final class DialogLayoutFilter implements Function1 {
    /**
     * It holds no state, so one shared instance serves every caller.
     */
    public static final DialogLayoutFilter INSTANCE = new DialogLayoutFilter();

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        return Boolean.valueOf(value instanceof DialogLayout);
    }
}
