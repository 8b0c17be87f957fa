/*
 * Immutable record for one option offered inside a modifier category: its id, the owning category
 * id, a name, a price change, a sort position and active and void flags. Unlike CartModifier, the
 * price change is kept as a String, not a BigDecimal, and all seven fields feed equals, hashCode
 * and toString alike.
 */
package com.bellaria.ocpos.tableorder.data.models;

public final class ModifierItem {

    public final String menu_item_modifier_id;
    public final String menu_item_modifier_category_id;
    public final String menu_item_modifier_name;
    /**
     * Held as text, so equals compares characters and "1.0" and "1" are different values; turning
     * it into a number needs a parse.
     */
    public final String price_adjustment;
    public final int sort_order;
    public final boolean is_active;
    public final boolean is_void;

    /**
     * sort_order comes first in the parameter list although it follows the string fields in the
     * class, so positional callers must pass the int first.
     */
    public ModifierItem(
            int sort_order,
            String menu_item_modifier_id,
            String menu_item_modifier_category_id,
            String menu_item_modifier_name,
            String price_adjustment,
            boolean is_active,
            boolean is_void
    ) {
        this.menu_item_modifier_id = menu_item_modifier_id;
        this.menu_item_modifier_category_id = menu_item_modifier_category_id;
        this.menu_item_modifier_name = menu_item_modifier_name;
        this.price_adjustment = price_adjustment;
        this.sort_order = sort_order;
        this.is_active = is_active;
        this.is_void = is_void;
    }

    @Override
    public String toString() {
        return "ModifierItem(menu_item_modifier_id=" + menu_item_modifier_id +
                ", menu_item_modifier_category_id=" + menu_item_modifier_category_id +
                ", menu_item_modifier_name=" + menu_item_modifier_name +
                ", price_adjustment=" + price_adjustment +
                ", sort_order=" + sort_order +
                ", is_active=" + is_active +
                ", is_void=" + is_void +
                ")";
    }

    /**
     * All four strings must be non-null or this throws NullPointerException; two items with the
     * same id but a changed name or sort_order are not equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (other instanceof ModifierItem) {
            ModifierItem modifierItem = (ModifierItem) other;

            return this.menu_item_modifier_id.equals(modifierItem.menu_item_modifier_id) &&
                    this.menu_item_modifier_category_id.equals(modifierItem.menu_item_modifier_category_id) &&
                    this.menu_item_modifier_name.equals(modifierItem.menu_item_modifier_name) &&
                    this.price_adjustment.equals(modifierItem.price_adjustment) &&
                    this.sort_order == modifierItem.sort_order &&
                    this.is_active == modifierItem.is_active &&
                    this.is_void == modifierItem.is_void;
        }

        return false;
    }

    @Override
    public int hashCode() {
        int result = menu_item_modifier_id.hashCode();
        result = 31 * result + menu_item_modifier_category_id.hashCode();
        result = 31 * result + menu_item_modifier_name.hashCode();
        result = 31 * result + price_adjustment.hashCode();
        result = 31 * result + sort_order;
        result = 31 * result + Boolean.hashCode(is_active);
        result = 31 * result + Boolean.hashCode(is_void);
        return result;
    }
}
