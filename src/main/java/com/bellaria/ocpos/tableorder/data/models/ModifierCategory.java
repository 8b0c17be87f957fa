/*
 * Immutable record for a group of modifier options: id, name, sort position, a required flag,
 * active and void flags, and a ModifierCategoryMeta holding the selection limits. The nested meta
 * takes part in equality, hashing and toString by value, so two categories differ when only their
 * select type or counts differ. CartModifier and ModifierItem each carry a field with the same
 * name as this id.
 */
package com.bellaria.ocpos.tableorder.data.models;

public final class ModifierCategory {

    public final String menu_item_modifier_category_id;
    public final String menu_item_modifier_category_name;
    public final int sort_order;
    public final boolean is_require;
    public final boolean is_active;
    public final boolean is_void;
    /**
     * Selection limits for this category; equals and hashCode call its methods, so it must be
     * non-null.
     */
    public final ModifierCategoryMeta meta;

    public ModifierCategory(
            String menu_item_modifier_category_id,
            String menu_item_modifier_category_name,
            int sort_order,
            boolean is_require,
            boolean is_active,
            boolean is_void,
            ModifierCategoryMeta meta
    ) {
        this.menu_item_modifier_category_id = menu_item_modifier_category_id;
        this.menu_item_modifier_category_name = menu_item_modifier_category_name;
        this.sort_order = sort_order;
        this.is_require = is_require;
        this.is_active = is_active;
        this.is_void = is_void;
        this.meta = meta;
    }

    @Override
    public String toString() {
        return "ModifierCategory(menu_item_modifier_category_id=" + menu_item_modifier_category_id +
                ", menu_item_modifier_category_name=" + menu_item_modifier_category_name +
                ", sort_order=" + sort_order +
                ", is_require=" + is_require +
                ", is_active=" + is_active +
                ", is_void=" + is_void +
                ", meta=" + meta +
                ")";
    }

    /**
     * Compares the two string fields, the four primitives and then meta through
     * ModifierCategoryMeta.equals; the && chain stops at the first mismatch, so meta is reached
     * only when everything else matches.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (other instanceof ModifierCategory) {
            ModifierCategory modifierCategory = (ModifierCategory) other;

            return this.menu_item_modifier_category_id.equals(modifierCategory.menu_item_modifier_category_id) &&
                    this.menu_item_modifier_category_name.equals(modifierCategory.menu_item_modifier_category_name) &&
                    this.sort_order == modifierCategory.sort_order &&
                    this.is_require == modifierCategory.is_require &&
                    this.is_active == modifierCategory.is_active &&
                    this.is_void == modifierCategory.is_void &&
                    this.meta.equals(modifierCategory.meta);
        }

        return false;
    }

    /**
     * Adds meta.hashCode last, which itself mixes the select type and both counts, so equal metas
     * contribute the same value.
     */
    @Override
    public int hashCode() {
        int result = menu_item_modifier_category_id.hashCode();
        result = 31 * result + menu_item_modifier_category_name.hashCode();
        result = 31 * result + sort_order;
        result = 31 * result + Boolean.hashCode(is_require);
        result = 31 * result + Boolean.hashCode(is_active);
        result = 31 * result + Boolean.hashCode(is_void);
        result = 31 * result + meta.hashCode();
        return result;
    }
}
