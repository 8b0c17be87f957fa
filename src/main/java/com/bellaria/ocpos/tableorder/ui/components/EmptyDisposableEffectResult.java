/*
 * A cleanup result whose dispose does nothing, for effects that have nothing to release.
 */
package com.bellaria.ocpos.tableorder.ui.components;

import androidx.compose.runtime.DisposableEffectResult;

/**
 * A no-op {@link DisposableEffectResult}.
 */
public final class EmptyDisposableEffectResult implements DisposableEffectResult {
    @Override // androidx.compose.runtime.DisposableEffectResult
    public final void dispose() {
    }
}
