// Stand-in for androidx.compose.foundation.text's keyboard options and actions of a text field.
package androidx.compose.foundation.text

import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType

class KeyboardOptions(val keyboardType: KeyboardType = KeyboardType.Text, val imeAction: ImeAction = ImeAction.Default) {
    /** The lowered form with every option left at its default. */
    constructor(mask: Int) : this()
}

interface KeyboardActionScope

class KeyboardActions(
    val onDone: (KeyboardActionScope.() -> Unit)? = null,
    val onGo: (KeyboardActionScope.() -> Unit)? = null,
    val onNext: (KeyboardActionScope.() -> Unit)? = null,
    val onSearch: (KeyboardActionScope.() -> Unit)? = null,
    val onSend: (KeyboardActionScope.() -> Unit)? = null,
) {
    /** The lowered form giving only onDone. */
    @Suppress("UNCHECKED_CAST")
    constructor(onDone: Function1<*, *>?, mask: Int) : this(onDone = onDone as (KeyboardActionScope.() -> Unit)?)

    /** Runs the action for the IME key the field shows (Done when none is set). */
    fun run(ime: ImeAction) {
        val action = when (ime) {
            ImeAction.Go -> onGo
            ImeAction.Next -> onNext
            ImeAction.Search -> onSearch
            ImeAction.Send -> onSend
            else -> onDone
        }
        action?.invoke(object : KeyboardActionScope {})
    }
}
