// Stand-in for androidx.compose.ui's modifier materialisation, under the class name the app's files use.
package androidx.compose.ui;

import androidx.compose.runtime.ComposerImpl;

public final class Modifier_jvmKt {
    private Modifier_jvmKt() {
    }

    /** This model has no composed modifiers, so a modifier is already material. */
    public static Modifier materializeModifier(ComposerImpl composer, Modifier modifier) {
        return modifier;
    }
}
