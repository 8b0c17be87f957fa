/*
 * Holds one palette's thirteen colors as packed long values that Color.toString_impl can format,
 * and gives the palette value semantics over all of them. equals and hashCode both read every
 * field, so palettes with identical colors compare equal and hash alike. toString lists each color
 * in declaration order.
 */
package com.bellaria.ocpos.tableorder.ui.theme;

import androidx.compose.ui.graphics.Color;


/**
 * The thirteen brand colors of one palette, stored as packed Compose color values.
 */
public final class BrandPalette {
    /**
     * Each field is a packed color long, compared and hashed as a raw number rather than as
     * decoded channels.
     */
    public final long bar;
    public final long barDeep;
    public final long navy;
    public final long heading;
    public final long gold;
    public final long paper;
    public final long card;
    public final long ink;
    public final long inkSoft;
    public final long line;
    public final long accent;
    public final long success;
    public final long danger;

    /**
     * All arguments are positional and of type long, so swapping two colors still compiles; their
     * order matches the field declarations.
     */
    public BrandPalette(long bar, long barDeep, long navy, long heading, long gold, long paper, long card, long ink, long inkSoft, long line, long accent, long success, long danger) {
        this.bar = bar;
        this.barDeep = barDeep;
        this.navy = navy;
        this.heading = heading;
        this.gold = gold;
        this.paper = paper;
        this.card = card;
        this.ink = ink;
        this.inkSoft = inkSoft;
        this.line = line;
        this.accent = accent;
        this.success = success;
        this.danger = danger;
    }

    @Override
    public final boolean equals(Object other) {
        // The identity check skips the thirteen comparisons.
        if (this == other) {
            return true;
        }
        // The class is final, so this test admits only BrandPalette itself; null fails the
        // instanceof and yields false.
        if (!(other instanceof BrandPalette)) {
            return false;
        }
        BrandPalette brandPalette = (BrandPalette) other;
        long otherBar = brandPalette.bar;
        // Two palettes are equal only when all thirteen longs match exactly; the && chain stops at
        // the first field that differs.
        return this.bar == otherBar && this.barDeep == brandPalette.barDeep && this.navy == brandPalette.navy && this.heading == brandPalette.heading && this.gold == brandPalette.gold && this.paper == brandPalette.paper && this.card == brandPalette.card && this.ink == brandPalette.ink && this.inkSoft == brandPalette.inkSoft && this.line == brandPalette.line && this.accent == brandPalette.accent && this.success == brandPalette.success && this.danger == brandPalette.danger;
    }

    @Override
    public final int hashCode() {
        // A 31-multiplier fold over the same fields that equals reads, in declaration order, with
        // int overflow wrapping. Long.hashCode XORs the high and low 32-bit halves, so
        // 0x0000000100000002 gives 1 ^ 2 = 3.
        int result = Long.hashCode(this.bar);
        result = result * 31 + Long.hashCode(this.barDeep);
        result = result * 31 + Long.hashCode(this.navy);
        result = result * 31 + Long.hashCode(this.heading);
        result = result * 31 + Long.hashCode(this.gold);
        result = result * 31 + Long.hashCode(this.paper);
        result = result * 31 + Long.hashCode(this.card);
        result = result * 31 + Long.hashCode(this.ink);
        result = result * 31 + Long.hashCode(this.inkSoft);
        result = result * 31 + Long.hashCode(this.line);
        result = result * 31 + Long.hashCode(this.accent);
        result = result * 31 + Long.hashCode(this.success);
        return result * 31 + Long.hashCode(this.danger);
    }

    @Override
    public final String toString() {
        // Every color is formatted up front through Color.toString_impl, so the builder below only
        // concatenates.
        String color_impl = Color.toString_impl(this.bar);
        String color_impl2 = Color.toString_impl(this.barDeep);
        String color_impl3 = Color.toString_impl(this.navy);
        String color_impl4 = Color.toString_impl(this.heading);
        String color_impl5 = Color.toString_impl(this.gold);
        String color_impl6 = Color.toString_impl(this.paper);
        String color_impl7 = Color.toString_impl(this.card);
        String color_impl8 = Color.toString_impl(this.ink);
        String color_impl9 = Color.toString_impl(this.inkSoft);
        String color_impl10 = Color.toString_impl(this.line);
        String color_impl11 = Color.toString_impl(this.accent);
        String color_impl12 = Color.toString_impl(this.success);
        String color_impl13 = Color.toString_impl(this.danger);
        // Produces BrandPalette(bar=..., barDeep=..., ..., danger=...) with labels in declaration
        // order; renaming a field means updating its label here too.
        StringBuilder sb = new StringBuilder("BrandPalette(bar=");
        sb.append(color_impl);
        sb.append(", barDeep=");
        sb.append(color_impl2);
        sb.append(", navy=");
        sb.append(color_impl3).append(", heading=").append(color_impl4).append(", gold=");
        sb.append(color_impl5).append(", paper=").append(color_impl6).append(", card=");
        sb.append(color_impl7).append(", ink=").append(color_impl8).append(", inkSoft=");
        sb.append(color_impl9).append(", line=").append(color_impl10).append(", accent=");
        sb.append(color_impl11).append(", success=").append(color_impl12).append(", danger=");
        return sb.append(color_impl13).append(")").toString();
    }
}
