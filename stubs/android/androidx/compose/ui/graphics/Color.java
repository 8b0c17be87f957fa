// Stand-in for androidx.compose.ui.graphics' Color: colours are packed longs (ARGB in the high 32 bits), as the app's files pass them.
package androidx.compose.ui.graphics;

public final class Color {
    public static final long Black = 0xFF000000L << 32;
    public static final long White = 0xFFFFFFFFL << 32;
    public static final long Gray = 0xFF888888L << 32;
    public static final long Red = 0xFFFF0000L << 32;
    public static final long Transparent = 0L;
    public static final long Unspecified = 16L;

    private Color() {
    }

    public static int toArgb(long color) {
        return (int) (color >>> 32);
    }

    public static String toString_impl(long color) {
        return String.format("Color(0x%08X)", toArgb(color));
    }
}
