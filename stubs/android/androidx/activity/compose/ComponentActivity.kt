// Stand-in for androidx.activity.compose: setContent runs a composition inside the activity; BackHandler takes back presses.
package androidx.activity.compose

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composition
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusOwnerImpl
import androidx.compose.ui.platform.KeyboardState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController

fun ComponentActivity.setContent(content: () -> Unit) {
    // Unlike the library's setContent, which reuses an existing ComposeView and keeps its state,
    // this stub disposes any earlier composition and starts a fresh one.
    composition?.dispose()
    val locals = mapOf<CompositionLocal<*>, Any?>(LocalContext to this, LocalFocusManager to FocusOwnerImpl(), LocalSoftwareKeyboardController to KeyboardState())
    val created = Composition(this, locals, content)
    composition = created
    Recomposer.start(created)
}

/** While composed and [enabled], back presses call [onBack] instead of the activity's default. */
fun BackHandler(enabled: Boolean = true, onBack: () -> Unit) {
    val latest = remember { arrayOf<() -> Unit>(onBack) }
    latest[0] = onBack
    val dispatcher = (LocalContext.current as ComponentActivity).onBackPressedDispatcher
    DisposableEffect(dispatcher, enabled) {
        val callback = Runnable { latest[0]() }
        if (enabled) dispatcher.callbacks.add(callback)
        onDispose { dispatcher.callbacks.remove(callback) }
    }
}
