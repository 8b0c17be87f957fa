package com.bellaria.ocpos.tableorder.ui.theme

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.NeverEqualPolicy
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

/**
 * App-wide brand palette held in observable state, starting with the light palette.
 */
object Brand {
    /**
     * Starts as the light palette; readers should fetch it through palette each time rather
     * than caching it, so a replacement is seen. Reading the snapshot state lets Compose track
     * this read.
     */
    @Suppress("UNCHECKED_CAST")
    var palette: BrandPalette by
        AnchoredGroupPath.mutableStateOf(LightPalette, NeverEqualPolicy.`INSTANCE$3`) as MutableState<BrandPalette>
}
