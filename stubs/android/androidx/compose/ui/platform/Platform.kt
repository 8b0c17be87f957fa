// Stand-in for androidx.compose.ui.platform's composition locals: the context, the focus manager and the soft keyboard.
package androidx.compose.ui.platform

import android.content.Context
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.focus.FocusManager

interface SoftwareKeyboardController {
    fun show()
    fun hide()
}

/** The tablet has no soft keyboard to show; the controller records whether one was asked for. */
class KeyboardState : SoftwareKeyboardController {
    var shown = false
        private set

    override fun show() {
        shown = true
    }

    override fun hide() {
        shown = false
    }
}

val LocalContext = staticCompositionLocalOf<Context> { error("no LocalContext outside setContent") }

val LocalFocusManager = staticCompositionLocalOf<FocusManager> { error("no LocalFocusManager outside setContent") }

val LocalSoftwareKeyboardController = staticCompositionLocalOf<SoftwareKeyboardController?> { null }
