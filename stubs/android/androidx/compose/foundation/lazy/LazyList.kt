// Stand-in for androidx.compose.foundation.lazy: LazyColumn/LazyRow compose every item (no virtualisation); the state keeps the indexes.
package androidx.compose.foundation.lazy

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.emitNode

/** A scrollable list or grid position: with no viewport every item is shown, from [firstVisibleItemIndex] to the last. */
abstract class LazyScrollState(firstVisibleItemIndex: Int) {
    private val first = mutableStateOf(firstVisibleItemIndex)

    /** Number of items in the last composition. */
    var totalItemsCount: Int = 0

    val firstVisibleItemIndex: Int get() = first.value.coerceIn(0, maxOf(0, totalItemsCount - 1))
    /**
     * Always 0 and never in progress here; in Compose these report the pixel offset into the first
     * item and whether a scroll is running.
     */
    val firstVisibleItemScrollOffset: Int get() = 0
    val canScrollForward: Boolean get() = firstVisibleItemIndex < totalItemsCount - 1
    val canScrollBackward: Boolean get() = firstVisibleItemIndex > 0
    val isScrollInProgress: Boolean get() = false

    /**
     * scrollOffset is ignored, and the index is only kept from going below 0.
     */
    suspend fun scrollToItem(index: Int, scrollOffset: Int = 0) {
        first.value = maxOf(0, index)
    }

    suspend fun animateScrollToItem(index: Int, scrollOffset: Int = 0) = scrollToItem(index, scrollOffset)
}

class LazyListItemInfo(val index: Int, val key: Any)

class LazyListLayoutInfo(val visibleItemsInfo: List<LazyListItemInfo>, val totalItemsCount: Int)

class LazyListState(firstVisibleItemIndex: Int = 0, firstVisibleItemScrollOffset: Int = 0) : LazyScrollState(firstVisibleItemIndex) {
    var keys: List<Any> = emptyList()
        internal set

    val layoutInfo: LazyListLayoutInfo
        get() = LazyListLayoutInfo(keys.indices.drop(firstVisibleItemIndex).map { LazyListItemInfo(it, keys[it]) }, totalItemsCount)
}

/**
 * Uses plain remember, so the position is not saved and restored as rememberSaveable does in
 * Compose.
 */
fun rememberLazyListState(initialFirstVisibleItemIndex: Int = 0, initialFirstVisibleItemScrollOffset: Int = 0): LazyListState =
    remember { LazyListState(initialFirstVisibleItemIndex, initialFirstVisibleItemScrollOffset) }

interface LazyItemScope {
}

interface LazyListScope {
    fun item(key: Any? = null, contentType: Any? = null, content: LazyItemScope.() -> Unit)

    fun items(count: Int, key: ((index: Int) -> Any)? = null, contentType: (index: Int) -> Any? = { null }, itemContent: LazyItemScope.(index: Int) -> Unit)
}

/** One run of items: its key and content type per index, and the item body called as (scope, index, composer, changed). */
class LazyListInterval(val key: Function1<*, *>?, val type: Function1<*, *>?, val item: Function4<*, *, *, *, *>)

/** The list of item runs a LazyListScope adds to. */
class IntervalList<T> {
    val runs = ArrayList<Pair<Int, T>>()

    fun addInterval(size: Int, value: T) {
        if (size > 0) runs.add(size to value)
    }
}

@Suppress("UNCHECKED_CAST")
class LazyListIntervalContent : LazyListScope {
    val intervals = IntervalList<LazyListInterval>()

    override fun item(key: Any?, contentType: Any?, content: LazyItemScope.() -> Unit) {
        // contentType is dropped here (type null), where Compose keeps it for reusing item
        // compositions.
        intervals.addInterval(1, LazyListInterval(key?.let { k -> { _: Int -> k } }, null, { scope: Any?, _: Any?, _: Any?, _: Any? ->
            (scope as LazyItemScope).content()
        }))
    }

    override fun items(count: Int, key: ((index: Int) -> Any)?, contentType: (index: Int) -> Any?, itemContent: LazyItemScope.(index: Int) -> Unit) {
        intervals.addInterval(count, LazyListInterval(key, contentType, { scope: Any?, index: Any?, _: Any?, _: Any? ->
            (scope as LazyItemScope).itemContent(index as Int)
        }))
    }
}

private object ItemScope : LazyItemScope

/** Composes each item of [content] from index [from] on in its own group, keyed by the item's key; returns all keys in order. */
@Suppress("UNCHECKED_CAST")
fun composeItems(runs: List<Pair<Int, Pair<Function1<*, *>?, Function4<*, *, *, *, *>>>>, scope: Any, from: Int = 0): List<Any> {
    val c = currentComposer
    val keys = ArrayList<Any>()
    for ((size, run) in runs) {
        val (keyOf, body) = run
        for (i in 0 until size) {
            val key = (keyOf as Function1<Any?, Any?>?)?.invoke(i)
            keys.add(key ?: keys.size)
            if (keys.size <= from) continue
            c.startGroup(ITEM_KEY, key)
            if (body is ComposableLambdaImpl) body.invoke(scope, i, c, 0)
            else (body as Function4<Any?, Any?, Any?, Any?, Any?>).invoke(scope, i, c, 0)
            c.end(false)
        }
    }
    return keys
}

private const val ITEM_KEY = 207

/**
 * Items are always composed from index 0, so here the scroll position does not change what the
 * list composes, unlike the grid.
 */
private fun list(kind: String, modifier: Modifier, state: LazyListState, content: LazyListScope.() -> Unit) {
    val scope = LazyListIntervalContent().apply(content)
    emitNode(kind, modifier, content) {
        val keys = composeItems(scope.intervals.runs.map { (n, v) -> n to (v.key to v.item) }, ItemScope)
        state.keys = keys
        state.totalItemsCount = keys.size
    }
}

/**
 * contentPadding, reverseLayout, verticalArrangement, horizontalAlignment and userScrollEnabled
 * are ignored.
 */
fun LazyColumn(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(0f),
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    userScrollEnabled: Boolean = true,
    content: LazyListScope.() -> Unit,
) = list("LazyColumn", modifier, state, content)

fun LazyRow(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(0f),
    reverseLayout: Boolean = false,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    userScrollEnabled: Boolean = true,
    content: LazyListScope.() -> Unit,
) = list("LazyRow", modifier, state, content)

fun <T> LazyListScope.items(items: List<T>, key: ((item: T) -> Any)? = null, contentType: (item: T) -> Any? = { null }, itemContent: LazyItemScope.(item: T) -> Unit) =
    items(items.size, key?.let { k -> { i: Int -> k(items[i]) } }, { i -> contentType(items[i]) }) { i -> itemContent(items[i]) }
