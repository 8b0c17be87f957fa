// Stand-in for androidx.compose.material.icons.automirrored.filled: the mirrored filled icons by name.
package androidx.compose.material.icons.automirrored.filled

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.materialIcon
import androidx.compose.ui.graphics.vector.ImageVector

val Icons.AutoMirrored.Filled.ArrowBack: ImageVector get() = materialIcon("ArrowBack")
val Icons.AutoMirrored.Filled.ArrowForward: ImageVector get() = materialIcon("ArrowForward")
val Icons.AutoMirrored.Filled.List: ImageVector get() = materialIcon("List")
val Icons.AutoMirrored.Filled.Send: ImageVector get() = materialIcon("Send")
val Icons.AutoMirrored.Filled.Logout: ImageVector get() = materialIcon("Logout")
val Icons.AutoMirrored.Filled.ReceiptLong: ImageVector get() = materialIcon("ReceiptLong")
