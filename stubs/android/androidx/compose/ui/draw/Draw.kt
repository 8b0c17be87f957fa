// Stand-in for androidx.compose.ui.draw's clip modifier (kept as a description: this model has no pixels).
package androidx.compose.ui.draw

import androidx.compose.ui.Modifier
import androidx.compose.ui.describe
import androidx.compose.ui.graphics.Shape

fun Modifier.clip(shape: Shape): Modifier = describe("clip", shape)

fun Modifier.alpha(alpha: Float): Modifier = describe("alpha", alpha)

object ClipKt {
    @JvmStatic
    fun clip(modifier: Modifier, shape: Shape): Modifier = modifier.clip(shape)
}
