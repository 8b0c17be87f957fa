/*
 * Fills a Coil subcompose image slot with a placeholder for a menu item by calling
 * Strings.Placeholder with the item, text and flag. The image state argument is never read. Both
 * kind values run the same body.
 */
package com.bellaria.ocpos.tableorder.ui

import androidx.compose.runtime.Composer
import coil.compose.RealSubcomposeAsyncImageScope
import com.bellaria.ocpos.tableorder.data.models.MenuItem

/** 이미지 loading·error 상태 모두 플레이스홀더를 그린다. */
class ItemImagePlaceholder(private val item: MenuItem, private val text: String, private val flag: Boolean, private val kind: Byte) : (RealSubcomposeAsyncImageScope, Any, Composer, Int) -> Unit {
    override fun invoke(scope: RealSubcomposeAsyncImageScope, state: Any, composer: Composer, changed: Int) {
        when (kind.toInt()) {
            0 -> {
                // Skips only when bit 0x80 of changed is set, bit 0x01 is clear and the composer
                // is skipping; in every other case the placeholder is drawn again.
                if ((changed and 0x00000081) == 0x00000080 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Strings.Placeholder(item, text, flag, composer, 0)
                }
            }
            else -> {
                if ((changed and 0x00000081) == 0x00000080 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Strings.Placeholder(item, text, flag, composer, 0)
                }
            }
        }
    }
}
