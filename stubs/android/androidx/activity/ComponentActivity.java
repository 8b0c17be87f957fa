// Stand-in for androidx.activity's ComponentActivity: an Activity with a lifecycle and a back dispatcher.
package androidx.activity;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

public class ComponentActivity extends Activity {
    private final Lifecycle lifecycle = new Lifecycle();
    private final OnBackPressedDispatcher backDispatcher = new OnBackPressedDispatcher(this::finish);

    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return backDispatcher;
    }

    @Override
    public void onBackPressed() {
        backDispatcher.onBackPressed();
    }
}
