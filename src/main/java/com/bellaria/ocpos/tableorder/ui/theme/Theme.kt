/*
 * Picks the dark or light brand palette, publishes it to Brand, and builds a Material 3 color
 * scheme from that same palette, so Material components and Brand-based styling share one set of
 * colors. Both palettes are built from positional arguments, so their order must follow
 * BrandPalette's parameter order.
 */
package com.bellaria.ocpos.tableorder.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** Light brand palette. */
val LightPalette = BrandPalette(
    Color(0xFF1C2C4D),
    Color(0xFF14203A),
    Color(0xFF1C2C4D),
    Color(0xFF1C2C4D),
    Color(0xFFA89368),
    Color(0xFFF6F3EC),
    Color(0xFFFFFFFF),
    Color(0xFF1F2430),
    Color(0xFF6B7080),
    Color(0xFFE6E1D6),
    Color(0xFFD9502F),
    Color(0xFF2E8B57),
    Color(0xFFC0392B)
)

/** Dark brand palette. */
val DarkPalette = BrandPalette(
    Color(0xFF131A28),
    Color(0xFF0B101B),
    Color(0xFF2F4C86),
    Color(0xFF9CBAF0),
    Color(0xFFC4AA76),
    Color(0xFF0E1420),
    Color(0xFF19202E),
    Color(0xFFE8EBF2),
    Color(0xFF98A1B3),
    Color(0xFF465270),
    Color(0xFFC64525),
    Color(0xFF3FA46F),
    Color(0xFFEE6E60)
)

@Composable
fun TableOrderTheme(darkTheme: Boolean, content: @Composable () -> Unit) {
    // This one choice feeds both Brand and the Material scheme, so the two cannot drift apart.
    val palette = if (darkTheme) DarkPalette else LightPalette
    Brand.palette = palette // Brand's palette is snapshot state, so its readers recompose on change.

    // The branches differ only in the scheme factory and the surfaceVariant literal, which has no
    // palette entry. Every other role comes from a palette field, and onPrimary and onSecondary
    // stay white in both themes.
    val scheme = if (darkTheme) {
        darkColorScheme(
            primary = palette.navy,
            onPrimary = Color.White,
            secondary = palette.gold,
            onSecondary = Color.White,
            tertiary = palette.accent,
            background = palette.paper,
            onBackground = palette.ink,
            surface = palette.card,
            onSurface = palette.ink,
            surfaceVariant = Color(0xFF222B3C),
            onSurfaceVariant = palette.inkSoft,
            error = palette.danger,
            outline = palette.line,
        )
    } else {
        lightColorScheme(
            primary = palette.navy,
            onPrimary = Color.White,
            secondary = palette.gold,
            onSecondary = Color.White,
            tertiary = palette.accent,
            background = palette.paper,
            onBackground = palette.ink,
            surface = palette.card,
            onSurface = palette.ink,
            surfaceVariant = Color(0xFFEFEBE2),
            onSurfaceVariant = palette.inkSoft,
            error = palette.danger,
            outline = palette.line,
        )
    }

    // Only colors are set here, and content reads them through MaterialTheme.colorScheme.
    MaterialTheme(colorScheme = scheme, content = content)
}
