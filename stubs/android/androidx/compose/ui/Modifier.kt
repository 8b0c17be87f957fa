// Stand-in for androidx.compose.ui's Modifier: an ordered chain of elements attached to a node.
package androidx.compose.ui

interface Modifier {
    fun <R> foldIn(initial: R, operation: (R, Element) -> R): R

    infix fun then(other: Modifier): Modifier = if (other === Modifier) this else CombinedModifier(this, other)

    interface Element : Modifier {
        override fun <R> foldIn(initial: R, operation: (R, Element) -> R): R = operation(initial, this)
    }

    companion object : Modifier {
        override fun <R> foldIn(initial: R, operation: (R, Element) -> R): R = initial
        override infix fun then(other: Modifier): Modifier = other
        override fun toString() = "Modifier"
    }
}

class CombinedModifier(private val outer: Modifier, private val inner: Modifier) : Modifier {
    override fun <R> foldIn(initial: R, operation: (R, Modifier.Element) -> R): R =
        inner.foldIn(outer.foldIn(initial, operation), operation)

    override fun toString() = elements.joinToString(", ", "[", "]")
}

/** A modifier that only describes itself (size, padding, colours...): this model has no pixels. */
data class DescribedElement(val name: String, val value: Any? = null) : Modifier.Element

fun Modifier.describe(name: String, value: Any? = null): Modifier = this then DescribedElement(name, value)

val Modifier.elements: List<Modifier.Element> get() = foldIn(ArrayList()) { acc, e -> acc.apply { add(e) } }
