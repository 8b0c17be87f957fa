// Stand-in for the lowered LazyColumn call of androidx.compose.foundation.lazy.
package androidx.compose.foundation.lazy

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * A null argument takes the default here; mask, changed, composer and flingBehavior are ignored.
 */
object LazyDslKt {
    /** The lowered LazyColumn(changed, mask, state, contentPadding, verticalArrangement, horizontalAlignment, composer, flingBehavior, modifier, content, reverseLayout). */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun LazyColumn(
        changed: Int, mask: Int, state: LazyListState?, contentPadding: PaddingValues?, verticalArrangement: Arrangement.Vertical?,
        horizontalAlignment: Alignment.Horizontal?, composer: Any?, flingBehavior: Any?, modifier: Modifier?, content: Function1<*, *>,
        reverseLayout: Boolean,
    ) = androidx.compose.foundation.lazy.LazyColumn(
        modifier ?: Modifier, state ?: rememberLazyListState(), contentPadding ?: PaddingValues(0f), reverseLayout,
        verticalArrangement ?: Arrangement.Top, horizontalAlignment ?: Alignment.Start,
    ) { (content as Function1<Any?, Any?>).invoke(this) }
}
