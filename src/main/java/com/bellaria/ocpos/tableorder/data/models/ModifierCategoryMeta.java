/*
 * Immutable selection rule for a modifier category: a select type plus an item count and a minimum
 * count. getEffectiveMin turns these into a minimum pick count based on the type's enum position;
 * the no-argument constructor gives type single with both counts zero.
 */
package com.bellaria.ocpos.tableorder.data.models;

import kotlin.NoWhenBranchMatchedException;
import kotlin.ranges.RangesKt;

public final class ModifierCategoryMeta {

    public final OptionSelectType select_type;
    public final int item_count;
    public final int min_count;

    public ModifierCategoryMeta(OptionSelectType select_type, int item_count, int min_count) {
        this.select_type = select_type;
        this.item_count = item_count;
        this.min_count = min_count;
    }

    public ModifierCategoryMeta() {
        this(OptionSelectType.single, 0, 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ModifierCategoryMeta)) return false;
        ModifierCategoryMeta otherMeta = (ModifierCategoryMeta) other;

        if (this.select_type != otherMeta.select_type) return false;
        if (this.item_count != otherMeta.item_count) return false;
        return this.min_count == otherMeta.min_count;
    }

    /**
     * Minimum number of options that must be chosen, depending on the select type's position.
     */
    public int getEffectiveMin() {
        // Branches on ordinal, so reordering the OptionSelectType constants changes results; an
        // ordinal above 3 falls through to NoWhenBranchMatchedException.
        switch (select_type.ordinal()) {
            case 0:
                return 0;
            case 1:
                return Math.max(0, min_count);
            case 2:
                // An item_count of zero or less is treated as no cap, and the check keeps coerceIn
                // from getting a maximum below its minimum of 0, which throws
                // IllegalArgumentException; with item_count 3, min_count 5 gives 3 and min_count
                // -2 gives 0.
                if (item_count > 0) {
                    return RangesKt.coerceIn(min_count, 0, item_count);
                }
                return Math.max(0, min_count);
            case 3:
                return 1;
        }

        throw new NoWhenBranchMatchedException();
    }

    @Override
    public int hashCode() {
        int result = select_type.hashCode();
        result = 31 * result + item_count;
        result = 31 * result + min_count;
        return result;
    }

    @Override
    public String toString() {
        return "ModifierCategoryMeta(select_type=" + select_type + ", item_count=" + item_count + ", min_count=" + min_count + ")";
    }
}
