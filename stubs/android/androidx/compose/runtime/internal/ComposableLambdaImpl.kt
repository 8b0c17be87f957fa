// Stand-in for androidx.compose.runtime's composable lambda: a body called with the composer (and scope or item arguments), in its own group.
// As the real one, it is a function of several arities: call invoke on it directly (a Kotlin `as FunctionN` cast checks the first arity only).
package androidx.compose.runtime.internal

import androidx.compose.runtime.ComposerImpl

@Suppress("UNCHECKED_CAST")
class ComposableLambdaImpl(val key: Int, private val tracked: Boolean, block: Any?) :
    Function2<Any?, Any?, Unit>, Function3<Any?, Any?, Any?, Unit>, Function4<Any?, Any?, Any?, Any?, Unit> {

    var block: Any? = block
        private set

    fun update(block: Any?) {
        this.block = block
    }

    private inline fun <T> inGroup(composer: Any?, body: (ComposerImpl) -> T): T {
        val c = composer as ComposerImpl
        c.startRestartGroup(key)
        try {
            return body(c)
        } finally {
            c.endRestartGroup()
        }
    }

    override fun invoke(composer: Any?, changed: Any?) {
        inGroup(composer) { (block as Function2<Any?, Any?, Any?>).invoke(it, changed) }
    }

    override fun invoke(p1: Any?, composer: Any?, changed: Any?) {
        inGroup(composer) { (block as Function3<Any?, Any?, Any?, Any?>).invoke(p1, it, changed) }
    }

    override fun invoke(p1: Any?, p2: Any?, composer: Any?, changed: Any?) {
        inGroup(composer) { (block as Function4<Any?, Any?, Any?, Any?, Any?>).invoke(p1, p2, it, changed) }
    }
}
