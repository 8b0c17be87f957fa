// Stand-in for androidx.compose.ui.graphics' colour and shape helpers (colour = packed Long).
package androidx.compose.ui.graphics

/** The packed colour of an ARGB value such as 0xFF1C2C4D. */
fun Color(color: Long): Long = (color and 0xFFFFFFFFL) shl 32

fun Color(color: Int): Long = Color(color.toLong())

fun Color(red: Float, green: Float, blue: Float, alpha: Float = 1f): Long {
    fun c(v: Float) = (v.coerceIn(0f, 1f) * 255 + 0.5f).toInt().toLong()
    return Color((c(alpha) shl 24) or (c(red) shl 16) or (c(green) shl 8) or c(blue))
}

/** The same colour with another alpha. */
fun Long.copy(alpha: Float): Long = Color((Color.toArgb(this).toLong() and 0xFFFFFFL) or ((alpha.coerceIn(0f, 1f) * 255 + 0.5f).toLong() shl 24))

fun Long.toArgb(): Int = Color.toArgb(this)

interface Shape

val RectangleShape: Shape = object : Shape {
    override fun toString() = "RectangleShape"
}
