// Stand-in for Compose UI's view-translation helper; this host offers no translation, so there is nothing to apply.
package androidx.compose.ui.contentcapture;

import android.util.LongSparseArray;

public final class AndroidContentCaptureManager$ViewTranslationHelperMethods {
    public static void doTranslation(AndroidContentCaptureManager manager, LongSparseArray<?> response) {
    }
}
