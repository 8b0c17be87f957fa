// Stand-in for androidx.compose.runtime's Composer companion, under the class name the app's files use.
package androidx.compose.runtime;

public final class Composer$Companion {
    public static final Object Empty = Composer.Empty;

    private Composer$Companion() {
    }
}
