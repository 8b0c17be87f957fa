// Stand-in for androidx.compose.runtime's static helpers, under the name the app's files use.
package androidx.compose.runtime;

public final class AnchoredGroupPath {
    @SuppressWarnings("unchecked")
    public static ParcelableSnapshotMutableState mutableStateOf(Object value, SnapshotMutationPolicy policy) {
        return new ParcelableSnapshotMutableState(value, policy);
    }
}
