/*
 * Immutable per-item override for one modifier, carrying the price adjustment as text plus active
 * and void flags; compared and hashed by all five fields.
 */
package com.bellaria.ocpos.tableorder.data;


/**
 * 商品ごとのモディファイア価格調整。
 */
public final class MenuItemModifierOverride {
    public final String modifierId;
    public final String menuItemId;
    /**
     * Kept as the string received; nothing here parses it, so its format is set by the code that
     * reads it.
     */
    public final String priceAdjustment;
    public final boolean isActive;
    /**
     * MenuDataIndexer leaves void overrides out of MenuData's override index; isActive is not
     * consulted there.
     */
    public final boolean isVoid;

    public MenuItemModifierOverride(String modifierId, String menuItemId, String priceAdjustment, boolean isActive,
            boolean isVoid) {
        this.modifierId = modifierId;
        this.menuItemId = menuItemId;
        this.priceAdjustment = priceAdjustment;
        this.isActive = isActive;
        this.isVoid = isVoid;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof MenuItemModifierOverride) {
                MenuItemModifierOverride override = (MenuItemModifierOverride) o;
                // All three strings must be non-null, since equals and hashCode call methods on
                // them.
                if (modifierId.equals(override.modifierId) && menuItemId.equals(override.menuItemId)
                        && priceAdjustment.equals(override.priceAdjustment) && isActive == override.isActive
                        && isVoid == override.isVoid) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = modifierId.hashCode() * 31 + menuItemId.hashCode();
        result = result * 31 + priceAdjustment.hashCode();
        result = result * 31 + Boolean.hashCode(isActive);
        return result * 31 + Boolean.hashCode(isVoid);
    }

    @Override
    public final String toString() {
        return "MenuItemModifierOverride(modifierId=" + modifierId + ", menuItemId=" + menuItemId + ", priceAdjustment="
                + priceAdjustment + ", isActive=" + isActive + ", isVoid=" + isVoid + ")";
    }
}
