// Stand-in for androidx.compose.material.icons.filled: the filled icons by name.
package androidx.compose.material.icons.filled

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.materialIcon
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Each icon here is only its name and carries no vector path to draw.
 */
val Icons.Filled.Add: ImageVector get() = materialIcon("Add")
val Icons.Filled.Remove: ImageVector get() = materialIcon("Remove")
val Icons.Filled.CheckCircle: ImageVector get() = materialIcon("CheckCircle")
val Icons.Filled.Lock: ImageVector get() = materialIcon("Lock")
val Icons.Filled.ShoppingCart: ImageVector get() = materialIcon("ShoppingCart")
val Icons.Filled.Warning: ImageVector get() = materialIcon("Warning")
val Icons.Filled.Language: ImageVector get() = materialIcon("Language")
val Icons.Filled.Receipt: ImageVector get() = materialIcon("Receipt")
val Icons.Filled.Restaurant: ImageVector get() = materialIcon("Restaurant")
val Icons.Filled.RoomService: ImageVector get() = materialIcon("RoomService")
