// Stand-in for androidx.compose.ui's Alignment companion, under the class name the app's files use.
package androidx.compose.ui;

public final class Alignment$Companion {
    public static final Alignment.Vertical CenterVertically = Alignment.CenterVertically;

    private Alignment$Companion() {
    }
}
