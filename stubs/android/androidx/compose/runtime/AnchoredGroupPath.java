// Stand-in for androidx.compose.runtime's static helpers (state, node updates, changed flags), under the name the app's files use.
package androidx.compose.runtime;

import kotlin.jvm.functions.Function2;

public final class AnchoredGroupPath {
    private AnchoredGroupPath() {
    }

    @SuppressWarnings("unchecked")
    public static ParcelableSnapshotMutableState mutableStateOf(Object value, SnapshotMutationPolicy policy) {
        return new ParcelableSnapshotMutableState(value, policy);
    }

    /** Sets a property of the node being composed when it is new or the value differs from the last one set. */
    public static void set_impl(ComposerImpl composer, Object value, Function2 setter) {
        if (composer.getInserting() || !java.util.Objects.equals(composer.rememberedValue(), value)) {
            composer.updateRememberedValue(value);
            composer.apply(value, setter);
        }
    }

    /** The changed flags a restart passes on; this composer never skips, so they pass through. */
    public static int updateChangedFlags(int flags) {
        return flags;
    }
}
