// Stand-in for androidx.compose.foundation.shape: rounded shapes, kept as values.
package androidx.compose.foundation.shape

import androidx.compose.ui.graphics.Shape

data class RoundedCornerShape(val radius: Float) : Shape

/**
 * A percent is kept as a negated radius, not as a percentage corner size.
 */
fun RoundedCornerShape(percent: Int): RoundedCornerShape = RoundedCornerShape(-percent.toFloat())

val CircleShape = RoundedCornerShape(50)

object RoundedCornerShapeKt {
    @JvmField
    val CircleShape: RoundedCornerShape = androidx.compose.foundation.shape.CircleShape

    @JvmStatic
    fun RoundedCornerShape_0680j_4(radius: Float): RoundedCornerShape = RoundedCornerShape(radius)
}
