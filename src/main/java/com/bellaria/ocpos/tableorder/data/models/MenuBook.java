/*
 * Immutable record for one menu of a store, with ids, name, description, active and void flags and
 * a sort position. equals, hashCode and toString each use all seven fields in the same order, so
 * equal objects always get equal hashes.
 */
package com.bellaria.ocpos.tableorder.data.models;

public final class MenuBook {
    public final String menu_id;
    public final String store_id;
    public final String menu_name;
    public final String menu_desc;
    public final boolean is_active;
    public final boolean is_void;
    public final int sort_order;

    /**
     * The constructor takes sort_order first, ahead of the ids, unlike the field order, so
     * positional calls must put the integer first.
     */
    public MenuBook(int sort_order, String menu_id, String store_id,
                    String menu_name, String menu_desc, boolean is_active, boolean is_void) {
        this.menu_id = menu_id;
        this.store_id = store_id;
        this.menu_name = menu_name;
        this.menu_desc = menu_desc;
        this.is_active = is_active;
        this.is_void = is_void;
        this.sort_order = sort_order;
    }

    @Override
    public String toString() {
        return "MenuBook(" +
                "menu_id=" + menu_id +
                ", store_id=" + store_id +
                ", menu_name=" + menu_name +
                ", menu_desc=" + menu_desc +
                ", is_active=" + is_active +
                ", is_void=" + is_void +
                ", sort_order=" + sort_order +
                ")";
    }

    /**
     * Strings are compared with equals and must be non-null; the two flags and sort_order must
     * also match, so the same menu_id with a different sort_order is not equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (other instanceof MenuBook) {
            MenuBook menuBook = (MenuBook) other;
            return this.menu_id.equals(menuBook.menu_id) &&
                    this.store_id.equals(menuBook.store_id) &&
                    this.menu_name.equals(menuBook.menu_name) &&
                    this.menu_desc.equals(menuBook.menu_desc) &&
                    this.is_active == menuBook.is_active &&
                    this.is_void == menuBook.is_void &&
                    this.sort_order == menuBook.sort_order;
        }

        return false;
    }

    /**
     * Folds each field into the result by multiplying by 31; Boolean.hashCode gives 1231 for true
     * and 1237 for false.
     */
    @Override
    public int hashCode() {
        int result = menu_id.hashCode();
        result = 31 * result + store_id.hashCode();
        result = 31 * result + menu_name.hashCode();
        result = 31 * result + menu_desc.hashCode();
        result = 31 * result + Boolean.hashCode(is_active);
        result = 31 * result + Boolean.hashCode(is_void);
        result = 31 * result + sort_order;
        return result;
    }
}
