/*
 * Immutable value holding one modifier chosen for a cart line: its own id, the id of the category
 * it belongs to, a display name and a price change. Equality, hashing and the text form all cover
 * the same four fields, so instances can serve as set elements or map keys.
 */
package com.bellaria.ocpos.tableorder.data.models;

import java.math.BigDecimal;

public final class CartModifier {
    public final String menu_item_modifier_id;
    public final String menu_item_modifier_category_id;
    public final String name;
    public final BigDecimal price_adjustment;

    public CartModifier(String menu_item_modifier_id, String menu_item_modifier_category_id, String name, BigDecimal price_adjustment) {
        this.menu_item_modifier_id = menu_item_modifier_id;
        this.menu_item_modifier_category_id = menu_item_modifier_category_id;
        this.name = name;
        this.price_adjustment = price_adjustment;
    }

    /**
     * Every field is dereferenced, so all four must be non-null or this throws
     * NullPointerException; price_adjustment uses BigDecimal.equals, which also compares scale, so
     * 1.0 and 1.00 count as different.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof CartModifier)) return false;

        CartModifier other = (CartModifier) obj;

        return this.menu_item_modifier_id.equals(other.menu_item_modifier_id)
                && this.menu_item_modifier_category_id.equals(other.menu_item_modifier_category_id)
                && this.name.equals(other.name)
                && this.price_adjustment.equals(other.price_adjustment);
    }

    @Override
    public String toString() {
        return "CartModifier(menu_item_modifier_id=" + menu_item_modifier_id +
                ", menu_item_modifier_category_id=" + menu_item_modifier_category_id +
                ", name=" + name +
                ", price_adjustment=" + price_adjustment +
                ")";
    }

    @Override
    public int hashCode() {
        int result = menu_item_modifier_id.hashCode();
        result = 31 * result + menu_item_modifier_category_id.hashCode();
        result = 31 * result + name.hashCode();
        result = 31 * result + price_adjustment.hashCode();
        return result;
    }


}
