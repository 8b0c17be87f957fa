/*
 * Holds one complete menu snapshot as separate lists: books, categories, items, modifier
 * categories and modifiers, plus the link records between them, price overrides and languages. Two
 * lookup maps are derived through MenuDataIndexer and built on the first call to their getter, and
 * sellable filters and orders a list of items for display. Equality, hashing and toString cover
 * only the nine lists, never the derived maps.
 */
package com.bellaria.ocpos.tableorder.data;

import com.bellaria.ocpos.tableorder.data.models.Language;
import com.bellaria.ocpos.tableorder.data.models.MenuBook;
import com.bellaria.ocpos.tableorder.data.models.MenuCategory;
import com.bellaria.ocpos.tableorder.data.models.MenuItem;
import com.bellaria.ocpos.tableorder.data.models.ModifierCategory;
import com.bellaria.ocpos.tableorder.data.models.ModifierItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public final class MenuData {
    public final List<MenuBook> menuBooks;
    public final List<MenuCategory> categories;
    public final List<MenuCategoryGroup> categoryGroups;
    public final List<MenuItem> items;
    public final List<ModifierCategory> modifierCategories;
    public final List<ModifierItem> modifiers;
    public final List<ItemModifierCategoryGroup> itemModifierGroups;
    public final List<MenuItemModifierOverride> overrides;
    public final List<Language> languages;
    // Lazy lookup indexes: non-void overrides by (menuItemId, modifierId), items by id.
    public final Lazy overrideIndex$delegate;
    public final Lazy itemById$delegate;

    public MenuData(List<MenuBook> menuBooks, List<MenuCategory> categories, List<MenuCategoryGroup> categoryGroups,
            List<MenuItem> items, List<ModifierCategory> modifierCategories, List<ModifierItem> modifiers,
            List<ItemModifierCategoryGroup> itemModifierGroups, List<MenuItemModifierOverride> overrides,
            List<Language> languages) {
        this.menuBooks = menuBooks;
        this.categories = categories;
        this.categoryGroups = categoryGroups;
        this.items = items;
        this.modifierCategories = modifierCategories;
        this.modifiers = modifiers;
        this.itemModifierGroups = itemModifierGroups;
        this.overrides = overrides;
        this.languages = languages;
        // Each Lazy runs its indexer at most once, on its first getValue, and the byte picks the
        // map: 0 for overrides, 1 for items. The lists are held as given, so if one changes after
        // its map is built the map keeps the old content.
        overrideIndex$delegate = LazyKt.lazy(new MenuDataIndexer(this, (byte) 0));
        itemById$delegate = LazyKt.lazy(new MenuDataIndexer(this, (byte) 1));
    }

    @SuppressWarnings("unchecked")
    public final Map<Pair<String, String>, MenuItemModifierOverride> getOverrideIndex() {
        // Keyed by (menuItemId, modifierId); void overrides are absent, so a miss means no usable
        // override for that pair.
        return (Map<Pair<String, String>, MenuItemModifierOverride>) overrideIndex$delegate.getValue();
    }

    @SuppressWarnings("unchecked")
    public final Map<String, MenuItem> getItemById() {
        // Keyed by menu_item_id; when two items share an id, the later one in the list wins.
        return (Map<String, MenuItem>) itemById$delegate.getValue();
    }

    /** Active, non-void items available on the POS, in sort order. */
    public static List<MenuItem> sellable(List<MenuItem> items) {
        ArrayList<MenuItem> result = new ArrayList<>();
        int size = items.size();
        int i = 0;
        while (i < size) {
            MenuItem item = items.get(i);
            i++;
            if (item.is_active && !item.is_void && item.isAvailableOnPos()) {
                result.add(item);
            }
        }
        // sortedWith is stable, so items sharing a sort_order keep list order: sort orders 2, 1, 2
        // for A, B, C give B, A, C.
        return CollectionsKt.sortedWith(result, Comparator.comparingInt((MenuItem item) -> item.sort_order));
    }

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

    @Override
    public final int hashCode() {
        // Folds the nine list hashes with multiplier 31 in declaration order, over the same fields
        // equals compares.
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
