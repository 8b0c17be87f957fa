// Stand-in for androidx.compose.runtime's composer: a slot table kept as a tree of groups, building a tree of UI nodes.
package androidx.compose.runtime

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.compose.ui.node.LayoutNode
import java.util.concurrent.atomic.AtomicBoolean

/** Something kept in a remember slot that wants to know when it enters and leaves the composition. */
interface RememberObserver {
    fun onRemembered()
    fun onForgotten()
    fun onAbandoned() {}
}

fun interface ScopeUpdateScope {
    fun updateScope(block: (Composer, Int) -> Any?)
}

/** One group of the slot table: its key, its remembered slots, its child groups and, for node groups, its node. */
class Group(val key: Int, val objectKey: Any?) {
    val slots = ArrayList<Any?>()
    val children = ArrayList<Group>()
    var node: LayoutNode? = null
    var restart: ((Composer, Int) -> Any?)? = null
}

private class Frame(val group: Group, val inserting: Boolean) {
    var child = 0
    var slot = 0
}

class ComposerImpl internal constructor(val composition: Composition) : Composer {
    internal val rootGroup = Group(0, null)
    private val stack = ArrayList<Frame>()
    private val remembering = ArrayList<RememberObserver>()
    private val forgetting = ArrayList<RememberObserver>()
    private val sideEffects = ArrayList<() -> Unit>()
    internal var locals: Map<CompositionLocal<*>, Any?> = emptyMap()

    /**
     * Always false in this stub, so every group's body runs on every pass, unlike Compose, which
     * reports skipping when a restartable group's inputs are unchanged so that the body can jump
     * to the group's end.
     */
    override fun getSkipping(): Boolean = false

    /** True while the current group is new in this composition. */
    val inserting: Boolean get() = stack.last().inserting

    val compoundKeyHash: Int
        get() = stack.fold(0) { h, f -> Integer.rotateLeft(h, 3) xor f.group.key xor (f.group.objectKey?.hashCode() ?: 0) }

    /** The node of the innermost node group being composed. */
    val currentNode: LayoutNode? get() = stack.asReversed().firstNotNullOfOrNull { it.group.node }

    internal fun begin() {
        stack.clear()
        stack.add(Frame(rootGroup, rootGroup.children.isEmpty() && rootGroup.slots.isEmpty()))
    }

    internal fun finish() {
        while (stack.size > 1) end(false)
        val f = stack.removeAt(0)
        trim(f)
        composition.root.setChildren(nodesOf(rootGroup))
    }

    fun startGroup(key: Int, objectKey: Any?) {
        val f = stack.last()
        val kids = f.group.children
        var found: Group? = null
        if (!f.inserting) {
            var j = f.child
            while (j < kids.size && !(kids[j].key == key && kids[j].objectKey == objectKey)) j++
            if (j < kids.size) {
                found = kids[j]
                if (objectKey != null) {
                    kids.removeAt(j)
                    kids.add(f.child, found)
                } else {
                    for (k in j - 1 downTo f.child) forget(kids.removeAt(k))
                }
            }
        }
        val g = found ?: Group(key, objectKey).also { kids.add(f.child, it) }
        f.child++
        stack.add(Frame(g, f.inserting || found == null))
    }

    fun startReplaceGroup(key: Int) = startGroup(key, null)

    fun startRestartGroup(key: Int): Composer {
        startGroup(key, null)
        return this
    }

    fun endRestartGroup(): ScopeUpdateScope? {
        val g = stack.last().group
        end(false)
        // The block given to the returned scope is only stored on the group and never called in
        // this stub, unlike Compose, which invokes it to recompose just that scope.
        return ScopeUpdateScope { g.restart = it }
    }

    fun startReusableNode() = startGroup(NODE_KEY, null)

    fun createNode(factory: Function0<*>) {
        stack.last().group.node = factory.invoke() as LayoutNode
    }

    fun useNode() {}

    fun end(isNode: Boolean) {
        val f = stack.removeAt(stack.size - 1)
        trim(f)
        f.group.node?.setChildren(nodesOf(f.group))
    }

    override fun skipToGroupEnd() {
        val f = stack.last()
        f.child = f.group.children.size
        f.slot = f.group.slots.size
    }

    private fun trim(f: Frame) {
        val g = f.group
        while (g.children.size > f.child) forget(g.children.removeAt(g.children.size - 1))
        while (g.slots.size > f.slot) forgetValue(g.slots.removeAt(g.slots.size - 1))
    }

    private fun nodesOf(g: Group, out: ArrayList<LayoutNode> = ArrayList()): List<LayoutNode> {
        for (c in g.children) {
            val n = c.node
            if (n != null) out.add(n) else nodesOf(c, out)
        }
        return out
    }

    private fun forget(g: Group) {
        for (c in g.children.asReversed()) forget(c)
        for (v in g.slots.asReversed()) forgetValue(v)
    }

    private fun forgetValue(v: Any?) {
        if (v is RememberObserver) forgetting.add(v)
    }

    fun rememberedValue(): Any? {
        val f = stack.last()
        if (f.inserting) return Composer.Empty
        val v = if (f.slot < f.group.slots.size) f.group.slots[f.slot] else Composer.Empty
        f.slot++
        return v
    }

    fun updateRememberedValue(value: Any?) = write(value, true)

    private fun write(value: Any?, observe: Boolean) {
        val f = stack.last()
        val s = f.group.slots
        val i = if (f.inserting) f.slot++ else f.slot - 1
        while (s.size <= i) s.add(Composer.Empty)
        val old = s[i]
        s[i] = value
        if (observe && old !== value) {
            forgetValue(old)
            if (value is RememberObserver) remembering.add(value)
        }
    }

    fun changed(value: Any?): Boolean {
        if (rememberedValue() == value) return false
        write(value, false)
        return true
    }

    fun changedInstance(value: Any?): Boolean {
        if (rememberedValue() === value) return false
        write(value, false)
        return true
    }

    /** Returns the remembered value, or computes and remembers a new one when [invalid] or on first use. */
    @Suppress("UNCHECKED_CAST")
    fun <T> cache(invalid: Boolean, block: () -> T): T {
        val v = rememberedValue()
        if (!invalid && v !== Composer.Empty) return v as T
        return block().also { updateRememberedValue(it) }
    }

    @Suppress("UNCHECKED_CAST")
    fun apply(value: Any?, block: Function2<*, *, *>) {
        (block as Function2<Any?, Any?, Any?>).invoke(currentNode, value)
    }

    fun consume(local: CompositionLocal<*>): Any? = if (locals.containsKey(local)) locals[local] else local.defaultValue()

    fun currentCompositionLocalScope(): Map<CompositionLocal<*>, Any?> = locals

    internal fun recordSideEffect(effect: () -> Unit) {
        sideEffects.add(effect)
    }

    internal fun dispatchEffects() {
        val gone = forgetting.toList().asReversed()
        forgetting.clear()
        gone.forEach { it.onForgotten() }
        val added = remembering.toList()
        remembering.clear()
        added.forEach { it.onRemembered() }
        val effects = sideEffects.toList()
        sideEffects.clear()
        effects.forEach { it() }
    }

    internal fun disposeAll() {
        forget(rootGroup)
        rootGroup.children.clear()
        rootGroup.slots.clear()
        remembering.clear()
        sideEffects.clear()
        dispatchEffects()
    }

    companion object {
        const val NODE_KEY = 125
    }
}

/** The composer composing on this thread right now, for source-style composables. */
val currentComposer: ComposerImpl
    get() = Recomposer.composing ?: error("no composition is running")

/** One composition: its content, its slot table and the root of its node tree. */
class Composition(val context: Context, val rootLocals: Map<CompositionLocal<*>, Any?>, val content: () -> Unit) {
    val composer = ComposerImpl(this)
    val root = LayoutNode().also { it.kind = "root" }
    var disposed = false
        private set

    fun compose() {
        if (disposed) return
        val previous = Recomposer.composing
        Recomposer.composing = composer
        try {
            composer.locals = rootLocals
            composer.begin()
            content()
            composer.finish()
        } finally {
            Recomposer.composing = previous
        }
        composer.dispatchEffects()
    }

    fun dispose() {
        if (disposed) return
        disposed = true
        Recomposer.compositions.remove(this)
        composer.disposeAll()
    }
}

/**
 * Schedules one recomposition of every composition on the main looper after a state write. A write made while
 * composing is seen by the rest of that pass; it schedules one more pass (but a pass made for that reason does not).
 */
object Recomposer {
    @Volatile @JvmField internal var composing: ComposerImpl? = null
    internal val compositions = java.util.concurrent.CopyOnWriteArrayList<Composition>()
    private val pending = AtomicBoolean(false)
    private var writtenWhileComposing = false

    fun start(composition: Composition) {
        compositions.add(composition)
        writtenWhileComposing = false
        composition.compose()
        if (writtenWhileComposing) schedule(true)
    }

    /** Called on every state write. */
    fun stateWritten() {
        if (composing != null && Looper.myLooper() == Looper.getMainLooper()) {
            writtenWhileComposing = true
            return
        }
        schedule(false)
    }

    private fun schedule(extra: Boolean) {
        if (compositions.isEmpty() || !pending.compareAndSet(false, true)) return
        Handler(Looper.getMainLooper()).post {
            pending.set(false)
            writtenWhileComposing = false
            // Each composition is recomposed whole from its root in this stub, unlike Compose,
            // which tracks which scopes read a state and recomposes only those scopes.
            compositions.forEach { it.compose() }
            if (writtenWhileComposing && !extra) schedule(true)
        }
    }

    fun disposeAll() = compositions.forEach { it.dispose() }
}
