// Stand-in for androidx.activity's ComponentActivity: an Activity with a lifecycle, a back dispatcher and the composition setContent starts.
package androidx.activity;

import android.app.Activity;

import androidx.compose.runtime.Composition;
import androidx.lifecycle.Lifecycle;

public class ComponentActivity extends Activity {
    private final Lifecycle lifecycle = new Lifecycle();
    private final OnBackPressedDispatcher backDispatcher = new OnBackPressedDispatcher(this::finish);
    private Composition composition;

    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return backDispatcher;
    }

    /** The composition that setContent started in this activity, if any. */
    public Composition getComposition() {
        return composition;
    }

    public void setComposition(Composition composition) {
        this.composition = composition;
    }

    @Override
    public void onBackPressed() {
        backDispatcher.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (composition != null) {
            composition.dispose();
        }
        super.onDestroy();
    }
}
