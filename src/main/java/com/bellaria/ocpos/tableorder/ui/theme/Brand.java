package com.bellaria.ocpos.tableorder.ui.theme;

import androidx.compose.runtime.AnchoredGroupPath;
import androidx.compose.runtime.NeverEqualPolicy;
import androidx.compose.runtime.ParcelableSnapshotMutableState;

/**
 * App-wide brand palette held in observable state, starting with the light palette.
 */
public final class Brand {
    /**
     * Starts as the light palette; readers should fetch it through getPalette each time rather
     * than caching it, so a replacement is seen.
     */
    public static final ParcelableSnapshotMutableState palette$delegate = AnchoredGroupPath.mutableStateOf(ThemeKt.LightPalette, NeverEqualPolicy.INSTANCE$3);

    public static BrandPalette getPalette() {
        // Reading the snapshot state lets Compose track this read.
        return (BrandPalette) palette$delegate.getValue();
    }
}
