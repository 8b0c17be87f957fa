/*
 * Immutable value record linking a menu id to a menu category id with an active flag.
 */
package com.bellaria.ocpos.tableorder.data;


/**
 * Equality and hashing cover all three fields, so a link switched to inactive is a different value
 * from the active one.
 */
public final class MenuCategoryGroup {
    public final String menuId;
    public final String menuCategoryId;
    public final boolean isActive;

    public MenuCategoryGroup(String menuId, String menuCategoryId, boolean isActive) {
        this.menuId = menuId;
        this.menuCategoryId = menuCategoryId;
        this.isActive = isActive;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof MenuCategoryGroup) {
                MenuCategoryGroup group = (MenuCategoryGroup) o;
                // Both ids must be non-null, because equals and hashCode dereference them.
                if (menuId.equals(group.menuId) && menuCategoryId.equals(group.menuCategoryId)
                        && isActive == group.isActive) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = menuId.hashCode() * 31 + menuCategoryId.hashCode();
        return result * 31 + Boolean.hashCode(isActive);
    }

    @Override
    public final String toString() {
        return "MenuCategoryGroup(menuId=" + menuId + ", menuCategoryId=" + menuCategoryId + ", isActive=" + isActive
                + ")";
    }
}
