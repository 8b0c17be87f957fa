/*
 * Composable section block built from a title and content. The two-argument constructor selects an
 * inline column layout, and the three-argument one delegates to Section with the same title and
 * content.
 */
package com.bellaria.ocpos.tableorder.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bellaria.ocpos.tableorder.ui.theme.Brand

/**
 * classId is set by the constructor used and does not change after construction.
 */
class SectionContent private constructor(
    private val title: String,
    private val content: @Composable () -> Unit,
    private val classId: Byte,
) {
    constructor(title: String, content: @Composable () -> Unit) : this(title, content, 0.toByte())

    constructor(title: String, content: @Composable () -> Unit, flags: Int) : this(title, content, 1.toByte())

    @Composable
    operator fun invoke() {
        // Kind 0 pads the whole block by 20dp and puts a 12dp gap between the 18sp bold heading
        // and the content.
        when (classId.toInt()) {
            // Section body: heading followed by the section content
            0 -> Column(Modifier.padding(20.dp)) {
                Text(title, color = Brand.palette.heading, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(12.dp))
                content()
            }
            else -> Section(title, content)
        }
    }
}
