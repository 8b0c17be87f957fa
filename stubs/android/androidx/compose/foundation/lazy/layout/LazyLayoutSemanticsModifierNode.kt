// Stand-in for androidx.compose.foundation.lazy.layout's semantics node: it holds the list or grid state that accessibility scrolls.
package androidx.compose.foundation.lazy.layout

import androidx.compose.foundation.lazy.LazyScrollState

class LazyLayoutSemanticsModifierNode(val state: LazyScrollState)
