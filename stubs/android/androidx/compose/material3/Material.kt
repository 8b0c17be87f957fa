// Stand-in for androidx.compose.material3: text, buttons, surfaces, fields, switches, dialogs, menus, icons and the theme, as UI-model nodes.
package androidx.compose.material3

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.node.emitNode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

val LocalTextStyle = compositionLocalOf { TextStyle.Default }

private object Scope : RowScope
private object ColumnScopeInstance : ColumnScope

/**
 * Only text is used here. Colour, font, alignment, line settings, overflow, maxLines and style are
 * ignored, so nothing wraps, truncates or styles the text.
 */
fun Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Long = 0L,
    fontSize: Long = 0L,
    fontStyle: Any? = null,
    fontWeight: FontWeight? = null,
    fontFamily: Any? = null,
    letterSpacing: Long = 0L,
    textDecoration: Any? = null,
    textAlign: TextAlign? = null,
    lineHeight: Long = 0L,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    style: TextStyle = LocalTextStyle.current,
) = emitNode("text", modifier, update = { this.text = text })

data class ButtonColors(val containerColor: Long, val contentColor: Long, val disabledContainerColor: Long, val disabledContentColor: Long)

private fun button(onClick: () -> Unit, modifier: Modifier, enabled: Boolean, content: RowScope.() -> Unit) =
    emitNode("button", modifier, content, update = { this.onClick = onClick; this.enabled = enabled }) { Scope.content() }

/**
 * shape, colors, elevation, border, contentPadding and interactionSource are ignored, and Button
 * and TextButton give the same button node.
 */
fun Button(
    onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true, shape: Shape? = null, colors: ButtonColors? = null,
    elevation: Any? = null, border: BorderStroke? = null, contentPadding: PaddingValues? = null,
    interactionSource: MutableInteractionSource? = null, content: RowScope.() -> Unit,
) = button(onClick, modifier, enabled, content)

fun TextButton(
    onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true, shape: Shape? = null, colors: ButtonColors? = null,
    elevation: Any? = null, border: BorderStroke? = null, contentPadding: PaddingValues? = null,
    interactionSource: MutableInteractionSource? = null, content: RowScope.() -> Unit,
) = button(onClick, modifier, enabled, content)

fun IconButton(onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true, colors: Any? = null, content: () -> Unit) =
    emitNode("button", modifier, content, update = { this.onClick = onClick; this.enabled = enabled }, content = content)

/**
 * Shape, colours, elevation and border are ignored, in both Surface forms and in Card.
 */
fun Surface(
    modifier: Modifier = Modifier, shape: Shape = RectangleShape, color: Long = 0L, contentColor: Long = 0L,
    tonalElevation: Float = 0f, shadowElevation: Float = 0f, border: BorderStroke? = null, content: () -> Unit,
) = emitNode("Surface", modifier, content, content = content)

fun Surface(
    onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true, shape: Shape = RectangleShape, color: Long = 0L,
    contentColor: Long = 0L, tonalElevation: Float = 0f, shadowElevation: Float = 0f, border: BorderStroke? = null,
    interactionSource: MutableInteractionSource? = null, content: () -> Unit,
) = emitNode("Surface", modifier.clickable(enabled, onClick = onClick), content, content = content)

data class CardColors(val containerColor: Long, val contentColor: Long, val disabledContainerColor: Long, val disabledContentColor: Long)

object CardDefaults {
    fun cardColors(containerColor: Long = 0L, contentColor: Long = 0L, disabledContainerColor: Long = 0L, disabledContentColor: Long = 0L) =
        CardColors(containerColor, contentColor, disabledContainerColor, disabledContentColor)
}

fun Card(
    modifier: Modifier = Modifier, shape: Shape = RectangleShape, colors: CardColors? = null, elevation: Any? = null,
    border: BorderStroke? = null, content: ColumnScope.() -> Unit,
) = emitNode("Card", modifier, content) { ColumnScopeInstance.content() }

fun Card(
    onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true, shape: Shape = RectangleShape, colors: CardColors? = null,
    elevation: Any? = null, border: BorderStroke? = null, interactionSource: MutableInteractionSource? = null, content: ColumnScope.() -> Unit,
) = emitNode("Card", modifier.clickable(enabled, onClick = onClick), content) { ColumnScopeInstance.content() }

/**
 * readOnly here also marks the field disabled and drops onValueChange, while a read-only field in
 * Compose stays enabled and only refuses edits. isError, singleLine, maxLines, minLines and
 * textStyle are ignored.
 */
fun OutlinedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = LocalTextStyle.current,
    label: (() -> Unit)? = null,
    placeholder: (() -> Unit)? = null,
    leadingIcon: (() -> Unit)? = null,
    trailingIcon: (() -> Unit)? = null,
    supportingText: (() -> Unit)? = null,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions(),
    keyboardActions: KeyboardActions = KeyboardActions(),
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    interactionSource: MutableInteractionSource? = null,
    shape: Shape? = null,
    colors: Any? = null,
) = emitNode("field", modifier, onValueChange, update = {
    this.value = value
    this.text = visualTransformation.filter(value)
    this.onValueChange = if (enabled && !readOnly) onValueChange else null
    this.enabled = enabled && !readOnly
    this.extra = { keyboardActions.run(keyboardOptions.imeAction) }
}) {
    if (label != null) emitNode("label", Modifier, label, content = label)
    if (placeholder != null && value.isEmpty()) emitNode("placeholder", Modifier, placeholder, content = placeholder)
    // The icons and the supporting text are composed straight into the field, with no slot of
    // their own.
    leadingIcon?.invoke()
    trailingIcon?.invoke()
    supportingText?.invoke()
}

private fun toggle(checked: Boolean, onCheckedChange: ((Boolean) -> Unit)?, modifier: Modifier, enabled: Boolean) =
    emitNode("toggle", modifier, update = { this.checked = checked; this.onCheckedChange = onCheckedChange; this.enabled = enabled })

/**
 * thumbContent and colors are ignored, and Switch and Checkbox give the same toggle node.
 */
fun Switch(
    checked: Boolean, onCheckedChange: ((Boolean) -> Unit)?, modifier: Modifier = Modifier, thumbContent: (() -> Unit)? = null,
    enabled: Boolean = true, colors: Any? = null, interactionSource: MutableInteractionSource? = null,
) = toggle(checked, onCheckedChange, modifier, enabled)

fun Checkbox(checked: Boolean, onCheckedChange: ((Boolean) -> Unit)?, modifier: Modifier = Modifier, enabled: Boolean = true, colors: Any? = null) =
    toggle(checked, onCheckedChange, modifier, enabled)

fun AlertDialog(
    onDismissRequest: () -> Unit,
    confirmButton: () -> Unit,
    modifier: Modifier = Modifier,
    dismissButton: (() -> Unit)? = null,
    icon: (() -> Unit)? = null,
    title: (() -> Unit)? = null,
    text: (() -> Unit)? = null,
    shape: Shape? = null,
    containerColor: Long = 0L,
    properties: DialogProperties = DialogProperties(),
) = Dialog(onDismissRequest, properties) {
    // shape and containerColor are ignored. The parts are simply stacked, with dismissButton
    // placed before confirmButton in one Row.
    Column(modifier) {
        icon?.invoke()
        title?.invoke()
        text?.invoke()
        Row {
            dismissButton?.invoke()
            confirmButton()
        }
    }
}

/** Shows its items only while [expanded]; while shown, a back press or a tap outside asks [onDismissRequest]. */
fun DropdownMenu(
    expanded: Boolean, onDismissRequest: () -> Unit, modifier: Modifier = Modifier, offset: Any? = null, properties: Any? = null,
    content: ColumnScope.() -> Unit,
) {
    // offset and properties are ignored.
    if (expanded) emitNode("menu", modifier, content, update = { this.onDismissRequest = onDismissRequest }) { ColumnScopeInstance.content() }
}

fun DropdownMenuItem(
    text: () -> Unit, onClick: () -> Unit, modifier: Modifier = Modifier, leadingIcon: (() -> Unit)? = null,
    trailingIcon: (() -> Unit)? = null, enabled: Boolean = true, colors: Any? = null, contentPadding: PaddingValues? = null,
    interactionSource: MutableInteractionSource? = null,
) = emitNode("button", modifier, text, update = { this.onClick = onClick; this.enabled = enabled }) {
    leadingIcon?.invoke()
    text()
    trailingIcon?.invoke()
}

/**
 * tint is ignored; the node keeps only the icon's name and contentDescription.
 */
fun Icon(imageVector: ImageVector, contentDescription: String?, modifier: Modifier = Modifier, tint: Long = 0L) =
    emitNode("icon", modifier, update = { name = imageVector.name; text = contentDescription })

fun CircularProgressIndicator(modifier: Modifier = Modifier, color: Long = 0L, strokeWidth: Float = 4f, trackColor: Long = 0L) =
    emitNode("progress", modifier)

/**
 * The bar is shown as a truncated percentage: progress 0.456 gives 45.6, then toInt makes "45%".
 */
fun LinearProgressIndicator(progress: () -> Float, modifier: Modifier = Modifier, color: Long = 0L, trackColor: Long = 0L) =
    emitNode("progress", modifier, update = { value = "${(progress() * 100).toInt()}%" })

fun LinearProgressIndicator(modifier: Modifier = Modifier, color: Long = 0L, trackColor: Long = 0L) = emitNode("progress", modifier)

fun HorizontalDivider(modifier: Modifier = Modifier, thickness: Float = 1f, color: Long = 0L) = emitNode("Divider", modifier)


data class ColorScheme(
    val primary: Long, val onPrimary: Long, val secondary: Long, val onSecondary: Long, val tertiary: Long, val onTertiary: Long,
    val background: Long, val onBackground: Long, val surface: Long, val onSurface: Long, val surfaceVariant: Long,
    val onSurfaceVariant: Long, val error: Long, val onError: Long, val outline: Long,
)

fun lightColorScheme(
    primary: Long = Color(0xFF6750A4), onPrimary: Long = Color.White, secondary: Long = Color(0xFF625B71), onSecondary: Long = Color.White,
    tertiary: Long = Color(0xFF7D5260), onTertiary: Long = Color.White, background: Long = Color(0xFFFFFBFE),
    onBackground: Long = Color(0xFF1C1B1F), surface: Long = Color(0xFFFFFBFE), onSurface: Long = Color(0xFF1C1B1F),
    surfaceVariant: Long = Color(0xFFE7E0EC), onSurfaceVariant: Long = Color(0xFF49454F), error: Long = Color(0xFFB3261E),
    onError: Long = Color.White, outline: Long = Color(0xFF79747E),
) = ColorScheme(primary, onPrimary, secondary, onSecondary, tertiary, onTertiary, background, onBackground, surface, onSurface,
    surfaceVariant, onSurfaceVariant, error, onError, outline)

fun darkColorScheme(
    primary: Long = Color(0xFFD0BCFF), onPrimary: Long = Color(0xFF381E72), secondary: Long = Color(0xFFCCC2DC),
    onSecondary: Long = Color(0xFF332D41), tertiary: Long = Color(0xFFEFB8C8), onTertiary: Long = Color(0xFF492532),
    background: Long = Color(0xFF1C1B1F), onBackground: Long = Color(0xFFE6E1E5), surface: Long = Color(0xFF1C1B1F),
    onSurface: Long = Color(0xFFE6E1E5), surfaceVariant: Long = Color(0xFF49454F), onSurfaceVariant: Long = Color(0xFFCAC4D0),
    error: Long = Color(0xFFF2B8B5), onError: Long = Color(0xFF601410), outline: Long = Color(0xFF938F99),
) = ColorScheme(primary, onPrimary, secondary, onSecondary, tertiary, onTertiary, background, onBackground, surface, onSurface,
    surfaceVariant, onSurfaceVariant, error, onError, outline)

private val LocalColorScheme = compositionLocalOf { lightColorScheme() }

object MaterialTheme {
    val colorScheme: ColorScheme get() = LocalColorScheme.current
}

/**
 * Only the colour scheme is provided; there are no typography or shapes parameters as in Compose.
 */
fun MaterialTheme(colorScheme: ColorScheme = MaterialTheme.colorScheme, content: () -> Unit) =
    CompositionLocalProvider(LocalColorScheme provides colorScheme, content = content)

/** The content colour that goes on [backgroundColor] in the current scheme. */
fun contentColorFor(backgroundColor: Long): Long = MaterialTheme.colorScheme.run {
    // Any other colour gives onSurface here, while Compose falls back to the current content
    // colour (LocalContentColor) when the scheme has no match.
    when (backgroundColor) {
        primary -> onPrimary
        secondary -> onSecondary
        tertiary -> onTertiary
        background -> onBackground
        error -> onError
        surfaceVariant -> onSurfaceVariant
        else -> onSurface
    }
}

/** Whether the device is in dark mode (its configuration's night mode). */
fun isSystemInDarkTheme(): Boolean {
    val config = androidx.compose.ui.platform.LocalContext.current.resources.configuration
    return config.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK == android.content.res.Configuration.UI_MODE_NIGHT_YES
}

/** Composes a content slot handed over in either style: a lowered (composer, changed) lambda or a source-style one. */
@Suppress("UNCHECKED_CAST")
internal fun composeSlot(slot: Any?, composer: Any?, scope: Any? = null) {
    if (slot is ComposableLambdaImpl) {
        if (slot.block is Function3<*, *, *, *>) slot.invoke(scope ?: Scope, composer, 0) else slot.invoke(composer, 0)
        return
    }
    when (slot) {
        null -> {}
        is Function3<*, *, *, *> -> (slot as Function3<Any?, Any?, Any?, Any?>).invoke(scope ?: Scope, composer, 0)
        is Function2<*, *, *> -> (slot as Function2<Any?, Any?, Any?>).invoke(composer, 0)
        is Function1<*, *> -> (slot as Function1<Any?, Any?>).invoke(scope ?: Scope)
        is Function0<*> -> (slot as Function0<Any?>).invoke()
    }
}

/**
 * Text__4IGK_g drops overflow, softWrap, maxLines, minLines, letterSpacing, lineHeight and style,
 * and ignores mask.
 */
object TextKt {
    @JvmField
    val LocalTextStyle = androidx.compose.material3.LocalTextStyle

    /** The lowered Text(text, modifier, color, fontSize, fontWeight, letterSpacing, textAlign, lineHeight, overflow, softWrap, maxLines, minLines, style). */
    @JvmStatic
    fun Text__4IGK_g(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontWeight: FontWeight?, letterSpacing: Long,
        textAlign: TextAlign?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, style: TextStyle?,
        composer: Any?, changed: Int, changed1: Int, mask: Int,
    ) = Text(text, modifier ?: Modifier, color, fontSize, fontWeight = fontWeight, textAlign = textAlign)
}

/**
 * contentColor and elevation are dropped, and mask is ignored.
 */
object SurfaceKt {
    @JvmStatic
    fun Surface_T9BRK9s(
        modifier: Modifier?, shape: Shape?, color: Long, contentColor: Long, elevation: Float, content: Any,
        composer: Any?, changed: Int, mask: Int,
    ) = Surface(modifier ?: Modifier, shape ?: RectangleShape, color) { composeSlot(content, composer) }
}

object DividerKt {
    @JvmStatic
    fun HorizontalDivider_9IZ8Weo(modifier: Modifier?, thickness: Float, color: Long, composer: Any?, changed: Int) =
        HorizontalDivider(modifier ?: Modifier, thickness, color)
}

/**
 * shape, colors and contentPadding are dropped. With enabled false and mask 4, the button still
 * comes out enabled.
 */
object ButtonKt {
    /** The lowered TextButton; bit 2 of [mask] means enabled was left at its default. */
    @JvmStatic
    fun TextButton(
        onClick: Function0<*>, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?, contentPadding: PaddingValues?,
        content: Any, composer: Any?, changed: Int, mask: Int,
    ) = TextButton({ onClick.invoke() }, modifier ?: Modifier, enabled || mask and 4 != 0) { composeSlot(content, composer, this) }
}

object SwitchKt {
    /** The lowered Switch(checked, onCheckedChange, modifier, _, colors); the switch is enabled. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun Switch(checked: Boolean, onCheckedChange: Function1<*, *>?, modifier: Modifier?, flag: Boolean, colors: Any?, composer: Any?, changed: Int) =
        Switch(checked, onCheckedChange?.let { f -> { v: Boolean -> (f as Function1<Any?, Any?>).invoke(v); Unit } }, modifier ?: Modifier)
}

/**
 * readOnly, textStyle, maxLines, minLines and interactionSource are not passed on, so a read-only
 * field stays editable here.
 */
object OutlinedTextFieldKt {
    /** The lowered OutlinedTextField(value, onValueChange, modifier, readOnly, textStyle, label, placeholder, keyboardOptions, keyboardActions, singleLine, maxLines, minLines, ...). */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun OutlinedTextField(
        value: String, onValueChange: Function1<*, *>, modifier: Modifier?, readOnly: Boolean, textStyle: TextStyle?, label: Any?,
        placeholder: Any?, keyboardOptions: KeyboardOptions?, keyboardActions: KeyboardActions?, singleLine: Boolean, maxLines: Int,
        minLines: Int, interactionSource: Any?, colors: Any?, composer: Any?, changed: Int, changed1: Int, mask: Int,
    ) = OutlinedTextField(
        value, { v -> (onValueChange as Function1<Any?, Any?>).invoke(v) }, modifier ?: Modifier,
        label = label?.let { { composeSlot(it, composer) } },
        placeholder = placeholder?.let { { composeSlot(it, composer) } },
        keyboardOptions = keyboardOptions ?: KeyboardOptions(),
        keyboardActions = keyboardActions ?: KeyboardActions(),
        singleLine = singleLine,
    )
}

object AndroidMenu_androidKt {
    /** The lowered DropdownMenuItem(text, onClick, modifier, _, leadingIcon, trailingIcon); the item is enabled. */
    @JvmStatic
    fun DropdownMenuItem(text: Any, onClick: Function0<*>, modifier: Modifier?, flag: Boolean, leadingIcon: Any?, trailingIcon: Any?, composer: Any?, changed: Int) =
        DropdownMenuItem({ composeSlot(text, composer) }, { onClick.invoke() }, modifier ?: Modifier)
}
