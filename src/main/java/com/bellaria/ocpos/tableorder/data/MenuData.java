package com.bellaria.ocpos.tableorder.data;

import com.bellaria.ocpos.tableorder.data.models.MenuItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.SynchronizedLazyImpl;
import kotlin.collections.CollectionsKt;

import okio.internal.ZipFilesKt$buildIndex$$inlined$sortedBy$1;

public final class MenuData {
    public final List menuBooks;
    public final List categories;
    public final List categoryGroups;
    public final List items;
    public final List modifierCategories;
    public final List modifiers;
    public final List itemModifierGroups;
    public final List overrides;
    public final List languages;
    // Lazy lookup indexes: non-void overrides by (menuItemId, modifierId), items by id.
    public final SynchronizedLazyImpl overrideIndex$delegate;
    public final SynchronizedLazyImpl itemById$delegate;

    /**
     * The lists are kept as given and indexed lazily. Each index is built once, so changing a list
     * after the first lookup leaves that index stale.
     */
    public MenuData(List menuBooks, List categories, List categoryGroups, List items, List modifierCategories,
            List modifiers, List itemModifierGroups, List overrides, List languages) {
        this.menuBooks = menuBooks;
        this.categories = categories;
        this.categoryGroups = categoryGroups;
        this.items = items;
        this.modifierCategories = modifierCategories;
        this.modifiers = modifiers;
        this.itemModifierGroups = itemModifierGroups;
        this.overrides = overrides;
        this.languages = languages;
        // Each index is built on first access, at most once, under the lazy's lock.
        overrideIndex$delegate = new SynchronizedLazyImpl(new MenuDataIndexer(this, (byte) 0));
        itemById$delegate = new SynchronizedLazyImpl(new MenuDataIndexer(this, (byte) 1));
    }

    /** Active, non-void items available on the POS, in sort order. */
    public static List sellable(ArrayList items) {
        ArrayList result = new ArrayList<>();
        int size = items.size();
        int i = 0;
        while (i < size) {
            Object o = items.get(i);
            i++;
            MenuItem item = (MenuItem) o;
            if (item.is_active && !item.is_void && item.isAvailableOnPos()) {
                result.add(o);
            }
        }
        // sortedWith is stable, so items with equal sort keys keep their input order.
        return CollectionsKt.sortedWith(result, new ZipFilesKt$buildIndex$$inlined$sortedBy$1((byte) 4));
    }

    /**
     * Only the nine lists are compared; the lazy indexes derive from them and take no part.
     */
    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof MenuData) {
                MenuData data = (MenuData) o;
                if (menuBooks.equals(data.menuBooks) && categories.equals(data.categories)
                        && categoryGroups.equals(data.categoryGroups) && items.equals(data.items)
                        && modifierCategories.equals(data.modifierCategories) && modifiers.equals(data.modifiers)
                        && itemModifierGroups.equals(data.itemModifierGroups) && overrides.equals(data.overrides)
                        && languages.equals(data.languages)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Uses the same fields as equals, folded with the usual multiplier of 31.
     */
    @Override
    public final int hashCode() {
        int result = menuBooks.hashCode() * 31;
        result = (categories.hashCode() + result) * 31;
        result = (categoryGroups.hashCode() + result) * 31;
        result = (items.hashCode() + result) * 31;
        result = (modifierCategories.hashCode() + result) * 31;
        result = (modifiers.hashCode() + result) * 31;
        result = (itemModifierGroups.hashCode() + result) * 31;
        result = (overrides.hashCode() + result) * 31;
        return languages.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "MenuData(menuBooks=" + menuBooks + ", categories=" + categories + ", categoryGroups=" + categoryGroups
                + ", items=" + items + ", modifierCategories=" + modifierCategories + ", modifiers=" + modifiers
                + ", itemModifierGroups=" + itemModifierGroups + ", overrides=" + overrides + ", languages=" + languages
                + ")";
    }
}
