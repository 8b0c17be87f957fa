// Stand-in for androidx.compose.ui.focus: which text field has the focus (the tablet types into it).
package androidx.compose.ui.focus

import androidx.compose.ui.node.LayoutNode

interface FocusManager {
    fun clearFocus(force: Boolean = false)
}

interface FocusOwner : FocusManager

class FocusOwnerImpl : FocusOwner {
    /** The focused field node, if any. */
    var focused: LayoutNode? = null

    override fun clearFocus(force: Boolean) {
        focused = null
    }

    /** The lowered clearFocus(force, refreshFocusEvents, clearOwnerFocus, focusDirection). */
    fun clearFocus_I7lrPNg(focusDirection: Int, force: Boolean, refreshFocusEvents: Boolean): Boolean {
        focused = null
        return true
    }
}
