// Stand-in for androidx.compose.ui.text's TextStyle and the text attribute types (kept as values: this model has no pixels).
package androidx.compose.ui.text

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

data class TextStyle(
    val color: Long = 0L,
    val fontSize: Long = 0L,
    val fontWeight: FontWeight? = null,
    val letterSpacing: Long = 0L,
    val lineHeight: Long = 0L,
    val textAlign: TextAlign? = null,
) {
    companion object {
        val Default = TextStyle()

        /** The lowered form of copy(): arguments whose bit is set in [mask] (or left empty) keep the style's value. */
        @JvmStatic
        fun `copy_p1EtxEg$default`(
            style: TextStyle, color: Long, fontSize: Long, fontWeight: FontWeight?, fontStyle: Any?,
            letterSpacing: Long, lineHeight: Long, textAlign: TextAlign?, mask: Int,
        ): TextStyle = TextStyle(
            if (mask and 1 != 0) style.color else color,
            if (mask and 2 != 0) style.fontSize else fontSize,
            if (mask and 4 != 0) style.fontWeight else fontWeight,
            if (mask and 128 != 0) style.letterSpacing else letterSpacing,
            if (lineHeight == 0L) style.lineHeight else lineHeight,
            textAlign ?: style.textAlign,
        )
    }
}
