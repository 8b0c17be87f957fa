// Stand-in for androidx.compose.foundation.lazy.grid: LazyVerticalGrid composes every item from the first visible one on (no viewport); the state keeps the indexes.
package androidx.compose.foundation.lazy.grid

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.IntervalList
import androidx.compose.foundation.lazy.LazyScrollState
import androidx.compose.foundation.lazy.composeItems
import androidx.compose.runtime.remember
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.emitNode

class LazyGridItemInfo(val index: Int, val key: Any)

class LazyGridLayoutInfo(val visibleItemsInfo: List<LazyGridItemInfo>, val totalItemsCount: Int)

class LazyGridState(firstVisibleItemIndex: Int = 0, firstVisibleItemScrollOffset: Int = 0) : LazyScrollState(firstVisibleItemIndex) {
    var keys: List<Any> = emptyList()
        internal set

    val layoutInfo: LazyGridLayoutInfo
        get() = LazyGridLayoutInfo(keys.indices.drop(firstVisibleItemIndex).map { LazyGridItemInfo(it, keys[it]) }, totalItemsCount)
}

/**
 * Uses plain remember, so the position is not restored as rememberSaveable does in Compose.
 */
fun rememberLazyGridState(initialFirstVisibleItemIndex: Int = 0, initialFirstVisibleItemScrollOffset: Int = 0): LazyGridState =
    remember { LazyGridState(initialFirstVisibleItemIndex, initialFirstVisibleItemScrollOffset) }

interface GridCells {
    class Fixed(val count: Int) : GridCells
    class Adaptive(val minSize: Float) : GridCells
}

class GridItemSpan(val currentLineSpan: Int)

interface LazyGridItemSpanScope {
    val maxLineSpan: Int
    val maxCurrentLineSpan: Int
}

interface LazyGridItemScope {
}

interface LazyGridScope {
    fun item(key: Any? = null, span: (LazyGridItemSpanScope.() -> GridItemSpan)? = null, contentType: Any? = null, content: LazyGridItemScope.() -> Unit)

    fun items(
        count: Int,
        key: ((index: Int) -> Any)? = null,
        span: (LazyGridItemSpanScope.(index: Int) -> GridItemSpan)? = null,
        contentType: (index: Int) -> Any? = { null },
        itemContent: LazyGridItemScope.(index: Int) -> Unit,
    )
}

/** One run of grid items: key per index, span, and the body called as (scope, index, composer, changed). */
class LazyGridInterval(val key: Function1<*, *>?, val span: Any?, val item: Function4<*, *, *, *, *>)

@Suppress("UNCHECKED_CAST")
class LazyGridIntervalContent : LazyGridScope {
    val intervals = IntervalList<LazyGridInterval>()

    /**
     * contentType is dropped here, where Compose keeps it for reusing item compositions.
     */
    override fun item(key: Any?, span: (LazyGridItemSpanScope.() -> GridItemSpan)?, contentType: Any?, content: LazyGridItemScope.() -> Unit) {
        intervals.addInterval(1, LazyGridInterval(key?.let { k -> { _: Int -> k } }, span, { scope: Any?, _: Any?, _: Any?, _: Any? ->
            (scope as LazyGridItemScope).content()
        }))
    }

    override fun items(
        count: Int,
        key: ((index: Int) -> Any)?,
        span: (LazyGridItemSpanScope.(index: Int) -> GridItemSpan)?,
        contentType: (index: Int) -> Any?,
        itemContent: LazyGridItemScope.(index: Int) -> Unit,
    ) {
        intervals.addInterval(count, LazyGridInterval(key, span, { scope: Any?, index: Any?, _: Any?, _: Any? ->
            (scope as LazyGridItemScope).itemContent(index as Int)
        }))
    }

    companion object {
        /** The lowered item(key, span, content) whose body is called as (scope, composer, changed). */
        @JvmStatic
        fun `item$default`(content: LazyGridIntervalContent, key: Any?, span: Any?, body: ComposableLambdaImpl, mask: Int) {
            // mask is ignored and contentType is dropped; key and span are taken as passed.
            content.intervals.addInterval(1, LazyGridInterval(key?.let { k -> { _: Int -> k } }, span, { scope: Any?, _: Any?, composer: Any?, changed: Any? ->
                body.invoke(scope, composer, changed)
            }))
        }
    }
}

private object GridItemScope : LazyGridItemScope

/**
 * columns, spans, contentPadding, reverseLayout, both arrangements and userScrollEnabled are
 * ignored, so items are not laid into cells. Items before state.firstVisibleItemIndex are not
 * composed at all.
 */
fun LazyVerticalGrid(
    columns: GridCells,
    modifier: Modifier = Modifier,
    state: LazyGridState = rememberLazyGridState(),
    contentPadding: PaddingValues = PaddingValues(0f),
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    userScrollEnabled: Boolean = true,
    content: LazyGridScope.() -> Unit,
) {
    val scope = LazyGridIntervalContent().apply(content)
    emitNode("LazyVerticalGrid", modifier, content) {
        val keys = composeItems(scope.intervals.runs.map { (n, v) -> n to (v.key to v.item) }, GridItemScope, state.firstVisibleItemIndex)
        state.keys = keys
        state.totalItemsCount = keys.size
    }
}

fun <T> LazyGridScope.items(
    items: List<T>,
    key: ((item: T) -> Any)? = null,
    span: (LazyGridItemSpanScope.(item: T) -> GridItemSpan)? = null,
    contentType: (item: T) -> Any? = { null },
    itemContent: LazyGridItemScope.(item: T) -> Unit,
) = items(items.size, key?.let { k -> { i: Int -> k(items[i]) } }, span?.let { s -> fun LazyGridItemSpanScope.(i: Int): GridItemSpan = s(this, items[i]) }, { i -> contentType(items[i]) }) {
    i -> itemContent(items[i])
}
