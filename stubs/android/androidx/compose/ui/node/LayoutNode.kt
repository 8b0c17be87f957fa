// Stand-in for androidx.compose.ui's LayoutNode: one node of the UI tree (layout, text, button, field, switch, dialog, icon...).
package androidx.compose.ui.node

import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.foundation.ClickableElement

open class LayoutNode : ComposeUiNode {
    /** "Box", "Row", "Column", "text", "button", "field", "toggle", "dialog", "menu", "icon", "image", "progress", "root"... */
    var kind: String = "Box"
    var modifier: Modifier = Modifier
    var text: String? = null
    var name: String? = null
    var enabled: Boolean = true
    var onClick: (() -> Unit)? = null
    var value: String? = null
    var onValueChange: ((String) -> Unit)? = null
    var checked: Boolean = false
    var onCheckedChange: ((Boolean) -> Unit)? = null
    var onDismissRequest: (() -> Unit)? = null
    var dismissOnBackPress: Boolean = true
    var extra: Any? = null
    var parent: LayoutNode? = null
        private set
    var children: List<LayoutNode> = emptyList()
        private set

    fun setChildren(nodes: List<LayoutNode>) {
        children = nodes
        nodes.forEach { it.parent = this }
    }

    internal fun reset(kind: String, modifier: Modifier) {
        this.kind = kind
        this.modifier = modifier
        text = null; name = null; enabled = true; onClick = null; value = null; onValueChange = null
        checked = false; onCheckedChange = null; onDismissRequest = null; dismissOnBackPress = true; extra = null
    }

    /** The click this node answers to, from its own handler or its modifier chain; null when it is not clickable. */
    val click: ClickableElement?
        get() = onClick?.let { ClickableElement(enabled, it) }
            ?: onCheckedChange?.let { change -> ClickableElement(enabled) { change(!checked) } }
            ?: modifier.foldIn<ClickableElement?>(null) { found, e -> found ?: e as? ClickableElement }

    /** This node and all nodes below it, top to bottom. */
    fun walk(): Sequence<LayoutNode> = sequenceOf(this) + children.asSequence().flatMap { it.walk() }

    override fun toString() = "$kind${text?.let { " \"$it\"" } ?: ""}"
}

/** Source-style emission of one node: reuses the node at this position, resets and updates it, then composes its content. */
fun emitNode(
    kind: String,
    modifier: Modifier,
    site: Any? = null,
    factory: () -> LayoutNode = ::LayoutNode,
    update: LayoutNode.() -> Unit = {},
    content: (() -> Unit)? = null,
) {
    val c = currentComposer
    c.startGroup(31 * kind.hashCode() + (site?.javaClass?.name?.hashCode() ?: 0), null)
    if (c.inserting) c.createNode(factory)
    val node = c.currentNode!!
    node.reset(kind, modifier)
    node.update()
    content?.invoke()
    c.end(true)
}
