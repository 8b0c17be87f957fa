// Stand-in for an androidx outline helper the app's hash codes call: (accumulator + value) times factor.
package androidx.compose.animation.core;

public final class AnimationEndReason$EnumUnboxingLocalUtility {
    public static int m(int value, int accumulator, int factor) {
        return (accumulator + value) * factor;
    }
}
