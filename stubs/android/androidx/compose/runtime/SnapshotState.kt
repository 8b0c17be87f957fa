// Stand-in for the state part of androidx.compose.runtime: observable values whose writes schedule a recomposition.
package androidx.compose.runtime

import kotlin.reflect.KProperty

interface State<T> {
    val value: T
}

interface MutableState<T> : State<T> {
    override var value: T
}

interface MutableLongState : MutableState<Long> {
    var longValue: Long
}

interface SnapshotMutationPolicy<T> {
    fun equivalent(a: T, b: T): Boolean
}

/**
 * A write here is seen at once by every reader and recomposes every composition, unlike Compose,
 * which keeps a write made in a mutable snapshot hidden until that snapshot is applied.
 */
open class SnapshotMutableStateImpl<T>(@Volatile private var current: T, private val policy: SnapshotMutationPolicy<T>) : MutableState<T> {
    override var value: T
        get() = current
        set(next) {
            if (policy.equivalent(current, next)) return
            current = next
            Recomposer.stateWritten()
        }

    override fun toString() = "MutableState(value=$current)"
}

class ParcelableSnapshotMutableState(value: Any?, policy: SnapshotMutationPolicy<Any?>) :
    SnapshotMutableStateImpl<Any?>(value, policy)

private object StructuralEqualityPolicy : SnapshotMutationPolicy<Any?> {
    override fun equivalent(a: Any?, b: Any?) = a == b
}

@Suppress("UNCHECKED_CAST")
fun <T> structuralEqualityPolicy(): SnapshotMutationPolicy<T> = StructuralEqualityPolicy as SnapshotMutationPolicy<T>

fun <T> mutableStateOf(value: T, policy: SnapshotMutationPolicy<T> = structuralEqualityPolicy()): MutableState<T> =
    SnapshotMutableStateImpl(value, policy)

private class LongStateImpl(value: Long) : SnapshotMutableStateImpl<Long>(value, structuralEqualityPolicy()), MutableLongState {
    override var longValue: Long
        get() = value
        set(next) { value = next }
}

fun mutableLongStateOf(value: Long): MutableLongState = LongStateImpl(value)

operator fun <T> State<T>.getValue(thisObj: Any?, property: KProperty<*>): T = value

operator fun <T> MutableState<T>.setValue(thisObj: Any?, property: KProperty<*>, value: T) {
    this.value = value
}

fun <K, V> mutableStateMapOf(vararg pairs: Pair<K, V>) = androidx.compose.runtime.snapshots.SnapshotStateMap<K, V>().apply { putAll(pairs) }

