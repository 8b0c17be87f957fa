// Stand-in for androidx.compose.foundation.interaction: press interactions and the source they are emitted to.
package androidx.compose.foundation.interaction

interface Interaction

interface PressInteraction : Interaction {
    class Press(val pressPosition: Any? = null) : PressInteraction
    class Release(val press: Press) : PressInteraction
    class Cancel(val press: Press) : PressInteraction
}

class MutableInteractionSource {
    /** Interactions emitted so far that are still going on (presses not yet released or cancelled). */
    val current = ArrayList<Interaction>()

    suspend fun emit(interaction: Interaction) {
        tryEmit(interaction)
    }

    fun tryEmit(interaction: Interaction): Boolean {
        when (interaction) {
            is PressInteraction.Release -> current.remove(interaction.press)
            is PressInteraction.Cancel -> current.remove(interaction.press)
            else -> current.add(interaction)
        }
        return true
    }
}
