/*
 * Immutable grouping of menu items under a section key with a per-language name map, compared and
 * hashed by key, names and items.
 */
package com.bellaria.ocpos.tableorder.data;

import com.bellaria.ocpos.tableorder.data.models.MenuItem;

import java.util.List;
import java.util.Map;

/**
 * 1 つのメニューセクション。
 * `nameDict` is the localized label per language.
 */
public final class MenuSection {
    /**
     * Compared with equals and hashed directly, so it must be non-null.
     */
    public final String key;
    public final Map<String, String> nameDict;
    /**
     * Held as given; equality compares the item lists element by element, so the same items in a
     * different order make a different section.
     */
    public final List<MenuItem> items;

    public MenuSection(String key, Map<String, String> nameDict, List<MenuItem> items) {
        this.key = key;
        this.nameDict = nameDict;
        this.items = items;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof MenuSection) {
                MenuSection section = (MenuSection) o;
                if (key.equals(section.key) && nameDict.equals(section.nameDict) && items.equals(section.items)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = key.hashCode() * 31;
        result = (nameDict.hashCode() + result) * 31;
        return items.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "MenuSection(key=" + key + ", nameDict=" + nameDict + ", items=" + items + ")";
    }
}
