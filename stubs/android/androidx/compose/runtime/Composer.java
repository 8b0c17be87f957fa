// Stand-in for androidx.compose.runtime's Composer interface: the calls that composable bodies make on it.
package androidx.compose.runtime;

public interface Composer {
    /** The value of a remember slot that has never been written. */
    Object Empty = new Object() {
        @Override public String toString() { return "Empty"; }
    };

    boolean getSkipping();

    void skipToGroupEnd();
}
