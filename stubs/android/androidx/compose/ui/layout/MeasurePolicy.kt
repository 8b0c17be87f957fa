// Stand-in for androidx.compose.ui.layout's MeasurePolicy: here it only names the kind of layout (Row, Column, Box...).
package androidx.compose.ui.layout

data class MeasurePolicy(val name: String)

/** How an image fills its box; kept as a name. */
class ContentScale private constructor(val name: String) {
    companion object {
        val Crop = ContentScale("Crop")
        val Fit = ContentScale("Fit")
        val FillBounds = ContentScale("FillBounds")
        val FillWidth = ContentScale("FillWidth")
        val Inside = ContentScale("Inside")
    }
}
