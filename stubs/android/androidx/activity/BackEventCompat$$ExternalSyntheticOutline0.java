// Stand-in for androidx outline helpers the app's files call: hash steps, and remembering a node's key hash.
package androidx.activity;

import androidx.compose.runtime.ComposerImpl;

import kotlin.jvm.functions.Function2;

public final class BackEventCompat$$ExternalSyntheticOutline0 {
    public static int m(int accumulator, int factor, String text) {
        return (accumulator + text.hashCode()) * factor;
    }

    public static int m(int accumulator, int factor, boolean flag) {
        return (accumulator + Boolean.hashCode(flag)) * factor;
    }

    public static int m(int accumulator, int factor, long value) {
        return (accumulator + Long.hashCode(value)) * factor;
    }

    /** Remembers [hash] and sets [value] on the node being composed through [setter]. */
    public static void m(int hash, ComposerImpl composer, int value, Function2 setter) {
        composer.updateRememberedValue(hash);
        composer.apply(value, setter);
    }
}
