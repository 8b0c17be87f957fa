// Stand-in for androidx.compose.ui.text.font's FontWeight.
package androidx.compose.ui.text.font

/**
 * Any weight is accepted here, where Compose requires one from 1 to 1000.
 */
data class FontWeight(val weight: Int) {
    companion object {
        val Light = FontWeight(300)
        val Normal = FontWeight(400)
        val Medium = FontWeight(500)
        val SemiBold = FontWeight(600)
        val Bold = FontWeight(700)
        val ExtraBold = FontWeight(800)
        val Black = FontWeight(900)
    }
}
