/*
 * Immutable value record linking a menu item id to a modifier category id with a sort order and an
 * active flag; instances compare and hash by all four fields, so they behave as value keys in
 * hash-based collections.
 */
package com.bellaria.ocpos.tableorder.data;


/**
 * 商品とモディファイアカテゴリを紐づけるジャンクション。
 */
public final class ItemModifierCategoryGroup {
    public final String menuItemId;
    public final String modifierCategoryId;
    public final int sortOrder;
    public final boolean isActive;

    public ItemModifierCategoryGroup(String menuItemId, String modifierCategoryId, int sortOrder, boolean isActive) {
        this.menuItemId = menuItemId;
        this.modifierCategoryId = modifierCategoryId;
        this.sortOrder = sortOrder;
        this.isActive = isActive;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ItemModifierCategoryGroup) {
                ItemModifierCategoryGroup group = (ItemModifierCategoryGroup) o;
                // Both ids are dereferenced here and in hashCode, so they must be non-null; a
                // difference in sort order or active flag alone makes two links unequal.
                if (menuItemId.equals(group.menuItemId) && modifierCategoryId.equals(group.modifierCategoryId)
                        && sortOrder == group.sortOrder && isActive == group.isActive) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = menuItemId.hashCode() * 31 + modifierCategoryId.hashCode();
        result = result * 31 + sortOrder;
        return result * 31 + Boolean.hashCode(isActive);
    }

    @Override
    public final String toString() {
        return "ItemModifierCategoryGroup(menuItemId=" + menuItemId + ", modifierCategoryId=" + modifierCategoryId
                + ", sortOrder=" + sortOrder + ", isActive=" + isActive + ")";
    }
}
