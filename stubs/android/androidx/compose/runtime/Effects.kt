// Stand-in for androidx.compose.runtime's source-style helpers: remember, key, effects, composition locals.
package androidx.compose.runtime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.TYPE, AnnotationTarget.TYPE_PARAMETER, AnnotationTarget.PROPERTY_GETTER)
annotation class Composable

@Retention(AnnotationRetention.BINARY)
annotation class Stable

@Retention(AnnotationRetention.BINARY)
annotation class Immutable

/** Runs [block] inside a group whose key is the call site of [site] (each lambda has its own class), as the compiler plugin would. */
internal fun <T> grouped(site: Any, objectKey: Any? = null, block: (ComposerImpl) -> T): T {
    val c = currentComposer
    c.startGroup(if (site is Function<*>) site.javaClass.name.hashCode() else site.hashCode(), objectKey)
    try {
        return block(c)
    } finally {
        c.end(false)
    }
}

fun <T> remember(calculation: () -> T): T = grouped(calculation) { it.cache(false, calculation) }

fun <T> remember(key1: Any?, calculation: () -> T): T = grouped(calculation) { it.cache(it.changed(key1), calculation) }

fun <T> remember(key1: Any?, key2: Any?, calculation: () -> T): T =
    grouped(calculation) { it.cache(it.changed(key1) or it.changed(key2), calculation) }

fun <T> remember(key1: Any?, key2: Any?, key3: Any?, calculation: () -> T): T =
    grouped(calculation) { it.cache(it.changed(key1) or it.changed(key2) or it.changed(key3), calculation) }

fun <T> remember(vararg keys: Any?, calculation: () -> T): T =
    grouped(calculation) { c -> c.cache(keys.fold(false) { acc, k -> c.changed(k) or acc }, calculation) }


/** Composes [block] in a group identified by [keys], so that its state follows the keys. */
fun <T> key(vararg keys: Any?, block: () -> T): T = grouped(block, keys.toList(), { block() })

private class LaunchedEffectImpl(private val block: suspend CoroutineScope.() -> Unit) : RememberObserver {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    override fun onRemembered() {
        scope.launch(block = block)
    }
    override fun onForgotten() = scope.cancel()
}

fun LaunchedEffect(vararg keys: Any?, block: suspend CoroutineScope.() -> Unit) {
    grouped(block) { c -> c.cache(keys.fold(false) { acc, k -> c.changed(k) or acc }) { LaunchedEffectImpl(block) } }
}

fun LaunchedEffect(key1: Any?, block: suspend CoroutineScope.() -> Unit) = LaunchedEffect(*arrayOf(key1), block = block)

fun LaunchedEffect(key1: Any?, key2: Any?, block: suspend CoroutineScope.() -> Unit) =
    LaunchedEffect(*arrayOf(key1, key2), block = block)

interface DisposableEffectResult {
    fun dispose()
}

class DisposableEffectScope {
    inline fun onDispose(crossinline onDisposeEffect: () -> Unit): DisposableEffectResult =
        object : DisposableEffectResult {
            override fun dispose() = onDisposeEffect()
        }
}

private class DisposableEffectImpl(private val effect: DisposableEffectScope.() -> DisposableEffectResult) : RememberObserver {
    private var result: DisposableEffectResult? = null
    override fun onRemembered() {
        result = DisposableEffectScope().effect()
    }
    override fun onForgotten() {
        result?.dispose()
        result = null
    }
}

fun DisposableEffect(vararg keys: Any?, effect: DisposableEffectScope.() -> DisposableEffectResult) {
    grouped(effect) { c -> c.cache(keys.fold(false) { acc, k -> c.changed(k) or acc }) { DisposableEffectImpl(effect) } }
}

fun DisposableEffect(key1: Any?, effect: DisposableEffectScope.() -> DisposableEffectResult) =
    DisposableEffect(*arrayOf(key1), effect = effect)

fun DisposableEffect(key1: Any?, key2: Any?, effect: DisposableEffectScope.() -> DisposableEffectResult) =
    DisposableEffect(*arrayOf(key1, key2), effect = effect)

private class RememberedScope : RememberObserver {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    override fun onRemembered() {}
    override fun onForgotten() = scope.cancel()
}

fun rememberCoroutineScope(): CoroutineScope = grouped("rememberCoroutineScope") { it.cache(false) { RememberedScope() } }.scope

/** A value handed down the composition; read it with [current]. */
abstract class CompositionLocal<T> internal constructor(private val defaultFactory: () -> T) {
    /**
     * In this stub the factory runs on every read of a local that has no provided value, whereas
     * Compose computes the default once and reuses it.
     */
    internal fun defaultValue(): Any? = defaultFactory()

    @Suppress("UNCHECKED_CAST")
    val current: T
        get() = currentComposer.consume(this) as T
}

class ProvidableCompositionLocal<T> internal constructor(defaultFactory: () -> T) : CompositionLocal<T>(defaultFactory) {
    infix fun provides(value: T) = ProvidedValue(this, value)
}

class ProvidedValue<T>(val compositionLocal: CompositionLocal<T>, val value: T)

fun <T> compositionLocalOf(defaultFactory: () -> T): ProvidableCompositionLocal<T> = ProvidableCompositionLocal(defaultFactory)

/**
 * In this stub this gives the same kind of local as compositionLocalOf, whereas in Compose a
 * static local is not tracked per reader, so a change to its provided value recomposes all of the
 * provider's content.
 */
fun <T> staticCompositionLocalOf(defaultFactory: () -> T): ProvidableCompositionLocal<T> = ProvidableCompositionLocal(defaultFactory)

fun CompositionLocalProvider(vararg values: ProvidedValue<*>, content: () -> Unit) {
    val c = currentComposer
    val saved = c.locals
    c.locals = saved + values.map { it.compositionLocal to it.value }
    try {
        content()
    } finally {
        c.locals = saved
    }
}
