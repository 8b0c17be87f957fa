// Stand-in for an androidx outline helper the app's hash codes call: (accumulator + the value's hash) times factor.
package androidx.activity;

public final class BackEventCompat$$ExternalSyntheticOutline0 {
    public static int m(int accumulator, int factor, String text) {
        return (accumulator + text.hashCode()) * factor;
    }

    public static int m(int accumulator, int factor, boolean flag) {
        return (accumulator + Boolean.hashCode(flag)) * factor;
    }
}
