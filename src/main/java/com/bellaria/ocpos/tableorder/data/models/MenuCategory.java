/*
 * Immutable record for a menu category: id, name, description and active and void flags, with no
 * store or sort field. Equality, hashing and the text form all take the five fields, so two
 * categories with the same id but different names are distinct.
 */
package com.bellaria.ocpos.tableorder.data.models;

public final class MenuCategory {
    public final String menu_category_id;
    public final String menu_category_name;
    public final String menu_category_desc;
    public final boolean is_active;
    public final boolean is_void;

    public MenuCategory(String menu_category_id, String menu_category_name,
                        String menu_category_desc, boolean is_active, boolean is_void) {
        this.menu_category_id = menu_category_id;
        this.menu_category_name = menu_category_name;
        this.menu_category_desc = menu_category_desc;
        this.is_active = is_active;
        this.is_void = is_void;
    }

    /**
     * Prints "null" for a missing string instead of failing, unlike equals and hashCode.
     */
    @Override
    public String toString() {
        return "MenuCategory(" +
                "menu_category_id=" + menu_category_id +
                ", menu_category_name=" + menu_category_name +
                ", menu_category_desc=" + menu_category_desc +
                ", is_active=" + is_active +
                ", is_void=" + is_void +
                ")";
    }

    /**
     * Dereferences each string on this side, so id, name and description must be non-null or this
     * throws NullPointerException.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (other instanceof MenuCategory) {
            MenuCategory menuCategory = (MenuCategory) other;

            return this.menu_category_id.equals(menuCategory.menu_category_id) &&
                    this.menu_category_name.equals(menuCategory.menu_category_name) &&
                    this.menu_category_desc.equals(menuCategory.menu_category_desc) &&
                    this.is_active == menuCategory.is_active &&
                    this.is_void == menuCategory.is_void;
        }

        return false;
    }

    /**
     * The hash is built field by field as result = 31 * result + next, over the same fields equals
     * checks, so equal categories hash alike.
     */
    @Override
    public int hashCode() {
        int result = menu_category_id.hashCode();
        result = 31 * result + menu_category_name.hashCode();
        result = 31 * result + menu_category_desc.hashCode();
        result = 31 * result + Boolean.hashCode(is_active);
        result = 31 * result + Boolean.hashCode(is_void);
        return result;
    }
}
