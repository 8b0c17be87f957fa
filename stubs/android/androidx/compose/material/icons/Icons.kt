// Stand-in for androidx.compose.material.icons: icons are named shapes (the tablet prints them as (NAME)).
package androidx.compose.material.icons

import androidx.compose.ui.graphics.vector.ImageVector

object Icons {
    object Filled
}

private val cache = HashMap<String, ImageVector>()

/** The icon called [name]. */
fun materialIcon(name: String): ImageVector = synchronized(cache) { cache.getOrPut(name) { ImageVector(name) } }
