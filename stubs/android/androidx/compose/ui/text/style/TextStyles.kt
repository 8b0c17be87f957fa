// Stand-in for androidx.compose.ui.text.style's TextAlign and TextOverflow.
package androidx.compose.ui.text.style

/**
 * Compose also has Justify, which this stub does not offer.
 */
class TextAlign private constructor(private val name: String) {
    override fun toString() = name

    companion object {
        val Left = TextAlign("Left")
        val Right = TextAlign("Right")
        val Center = TextAlign("Center")
        val Start = TextAlign("Start")
        val End = TextAlign("End")
    }
}

class TextOverflow private constructor(private val name: String) {
    override fun toString() = name

    companion object {
        val Clip = TextOverflow("Clip")
        val Ellipsis = TextOverflow("Ellipsis")
        val Visible = TextOverflow("Visible")
    }
}
