// Stand-in for androidx.compose.ui.window's Dialog and Popup: a dialog is a node in the tree whose dismiss request a back press reaches.
package androidx.compose.ui.window

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.emitNode

class DialogProperties(
    val dismissOnBackPress: Boolean = true,
    val dismissOnClickOutside: Boolean = true,
    val usePlatformDefaultWidth: Boolean = true,
)

/** The node of a shown dialog; while one is shown, taps reach only the topmost dialog. */
class DialogLayout : LayoutNode()

fun Dialog(onDismissRequest: () -> Unit, properties: DialogProperties = DialogProperties(), content: () -> Unit) {
    emitNode("dialog", Modifier, content, ::DialogLayout, {
        this.onDismissRequest = onDismissRequest
        dismissOnBackPress = properties.dismissOnBackPress
    }, content)
}

class PopupProperties(val focusable: Boolean = false, val dismissOnBackPress: Boolean = true, val dismissOnClickOutside: Boolean = true)

/** A popup shows its content over the screen; a focusable one takes taps and back presses as a dialog does. */
fun Popup(
    alignment: Alignment = Alignment.TopStart,
    onDismissRequest: (() -> Unit)? = null,
    properties: PopupProperties = PopupProperties(),
    content: () -> Unit,
) {
    emitNode(if (properties.focusable) "dialog" else "popup", Modifier, content, update = {
        this.onDismissRequest = onDismissRequest
        dismissOnBackPress = properties.dismissOnBackPress
    }, content = content)
}
