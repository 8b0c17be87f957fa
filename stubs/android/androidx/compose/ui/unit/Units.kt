// Stand-in for androidx.compose.ui.unit: dp is a Float, sp a packed Long (TextUnit), as the app's files pass them.
package androidx.compose.ui.unit

typealias Dp = Float

typealias TextUnit = Long

val Int.dp: Float get() = toFloat()
val Float.dp: Float get() = this
val Double.dp: Float get() = toFloat()

private const val SP = 0x1_0000_0000L

fun textUnitOf(value: Float): Long = SP or (value.toRawBits().toLong() and 0xFFFFFFFFL)

val Int.sp: Long get() = textUnitOf(toFloat())
val Float.sp: Long get() = textUnitOf(this)
val Double.sp: Long get() = textUnitOf(toFloat())
