// Stand-in for androidx.compose.runtime's never-equal mutation policy, under the name the app's files use.
package androidx.compose.runtime;

public final class NeverEqualPolicy implements SnapshotMutationPolicy<Object> {
    public static final NeverEqualPolicy INSTANCE$3 = new NeverEqualPolicy();

    @Override
    public boolean equivalent(Object a, Object b) {
        return false;
    }
}
