/*
 * Builds one lookup map for MenuData on demand. Depending on its kind, invoke either drops void
 * overrides and keys the rest by item and modifier id, or keys every item by its id. MenuData
 * wraps two instances in Lazy, so invoke runs when a map is first requested and reads the lists as
 * they are at that moment.
 */
package com.bellaria.ocpos.tableorder.data;

import com.bellaria.ocpos.tableorder.data.models.MenuItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

/** Builds the lazy lookup maps of {@link MenuData}; kind 0 indexes overrides, any other kind items. */
public final class MenuDataIndexer implements Function0 {
    public final byte kind;
    public final MenuData data;

    public MenuDataIndexer(MenuData data, byte kind) {
        this.kind = kind;
        this.data = data;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    // Void overrides are dropped before indexing, whatever their isActive flag.
                    ArrayList active = new ArrayList<>();
                    for (Object o : data.overrides) {
                        if (!((MenuItemModifierOverride) o).isVoid) {
                            active.add(o);
                        }
                    }
                    // Capacity is derived from the entry count so filling the map avoids
                    // rehashing, with 16 as the floor.
                    int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(active, 10));
                    Map map = new LinkedHashMap<>(capacity >= 16 ? capacity : 16);
                    int size = active.size();
                    int i = 0;
                    while (i < size) {
                        Object o = active.get(i);
                        i++;
                        MenuItemModifierOverride override = (MenuItemModifierOverride) o;
                        // A repeated (menuItemId, modifierId) pair replaces the earlier entry, so
                        // the last non-void override in the list wins.
                        map.put(new Pair(override.menuItemId, override.modifierId), o);
                    }
                    return map;
                }
            default:
                {
                    Iterable items = data.items;
                    int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(items, 10));
                    Map map = new LinkedHashMap<>(capacity >= 16 ? capacity : 16);
                    for (Object o : items) {
                        // Items are not filtered here, so void and inactive items can be found
                        // too; a repeated id keeps the later item.
                        map.put(((MenuItem) o).menu_item_id, o);
                    }
                    return map;
                }
        }
    }
}
