// Stand-in for androidx.compose.ui.text.input: keyboard types, IME actions and how a field shows its value.
package androidx.compose.ui.text.input

class KeyboardType private constructor(private val name: String) {
    override fun toString() = name

    companion object {
        val Text = KeyboardType("Text")
        val Number = KeyboardType("Number")
        val NumberPassword = KeyboardType("NumberPassword")
        val Password = KeyboardType("Password")
        val Phone = KeyboardType("Phone")
        val Email = KeyboardType("Email")
        val Uri = KeyboardType("Uri")
        val Decimal = KeyboardType("Decimal")
    }
}

class ImeAction private constructor(private val name: String) {
    override fun toString() = name

    companion object {
        val Default = ImeAction("Default")
        val Done = ImeAction("Done")
        val Go = ImeAction("Go")
        val Next = ImeAction("Next")
        val Search = ImeAction("Search")
        val Send = ImeAction("Send")
    }
}

/** Turns a field's value into the text the screen shows. */
fun interface VisualTransformation {
    /**
     * Here filter maps plain strings, where Compose's takes an AnnotatedString and returns a
     * TransformedText with an offset mapping.
     */
    fun filter(text: String): String

    companion object {
        val None = VisualTransformation { it }
    }
}

class PasswordVisualTransformation(val mask: Char = '\u2022') : VisualTransformation {
    override fun filter(text: String) = mask.toString().repeat(text.length)
}
