/*
 * Renders a result card from its captured content, title, subtitle, button label and click
 * callback. A padded, centered column stacks the content, a bold title, a softer subtitle and a
 * wide pill button, with fixed gaps between them. The same five values can instead be forwarded
 * unchanged to a shared card composable.
 */
package com.bellaria.ocpos.tableorder.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bellaria.ocpos.tableorder.ui.theme.Brand

/**
 * kind 0 draws the layout inline. Any other kind passes the same arguments to Strings.ResultCard.
 */
class ResultCardContent(
    private val kind: Byte,
    private val content: @Composable () -> Unit,
    private val title: String,
    private val subtitle: String,
    private val buttonLabel: String,
    private val onClick: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // kind is a Byte, so the match is against 0.toByte(). Every other value, negative ones
        // included, takes the delegating branch.
        when (kind) {
            0.toByte() -> {
                Column(
                    modifier = Modifier.padding(40.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // content is drawn first, above the title.
                    content()
                    // The gaps differ down the card: 18dp below the content, 10dp below the title
                    // and 28dp above the button.
                    Spacer(Modifier.height(18.dp))
                    Text(
                        title,
                        color = Brand.palette.ink,
                        fontSize = 30.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                    )
                    Spacer(Modifier.height(10.dp))
                    // The subtitle uses a softer color, a smaller size (18sp against 30sp) and no
                    // bold weight, so the title reads as the heading.
                    Text(
                        subtitle,
                        color = Brand.palette.inkSoft,
                        fontSize = 18.sp,
                        textAlign = TextAlign.Center,
                    )
                    Spacer(Modifier.height(28.dp))
                    // The button spans the full width inside the 40dp padding.
                    Strings.FilledPill(
                        buttonLabel,
                        Modifier.fillMaxWidth(1.0f),
                        color = Brand.palette.navy,
                        onClick = onClick,
                    )
                }
            }

            else -> {
                // This branch passes the constructor values in their own order and does not use
                // the inline layout above. Edits to that layout leave this path unchanged.
                Strings.ResultCard(content, title, subtitle, buttonLabel, onClick)
            }
        }
    }
}
