// Stand-in for androidx.compose.ui's modifier materialisation.
package androidx.compose.ui;

import androidx.compose.runtime.ComposerImpl;

public final class ComposedModifierKt {
    private ComposedModifierKt() {
    }

    /** This model has no composed modifiers, so a modifier is already material. */
    public static Modifier materializeModifier(ComposerImpl composer, Modifier modifier) {
        return modifier;
    }
}
