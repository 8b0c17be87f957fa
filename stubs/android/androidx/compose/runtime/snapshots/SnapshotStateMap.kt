// Stand-in for androidx.compose.runtime.snapshots' observable map and list: each change schedules a recomposition.
package androidx.compose.runtime.snapshots

import androidx.compose.runtime.Recomposer
import java.util.Collections

class SnapshotStateMap<K, V> : AbstractMutableMap<K, V>() {
    private val map: MutableMap<K, V> = Collections.synchronizedMap(LinkedHashMap())

    /**
     * Changes made through this entry set or its iterators schedule no recomposition in this stub,
     * unlike Compose, where they are observed like put and remove.
     */
    override val entries: MutableSet<MutableMap.MutableEntry<K, V>> get() = map.entries

    override fun get(key: K): V? = map[key]

    override fun put(key: K, value: V): V? {
        val had = map.containsKey(key)
        val old = map.put(key, value)
        if (!had || old != value) Recomposer.stateWritten()
        return old
    }

    override fun remove(key: K): V? {
        val had = map.containsKey(key)
        return map.remove(key).also { if (had) Recomposer.stateWritten() }
    }

    override fun clear() {
        if (map.isEmpty()) return
        map.clear()
        Recomposer.stateWritten()
    }
}
