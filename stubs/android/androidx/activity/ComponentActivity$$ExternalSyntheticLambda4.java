// Stand-in for androidx.activity's lifecycle observer that ties the back dispatcher to its activity.
package androidx.activity;

import androidx.lifecycle.LifecycleObserver;

public final class ComponentActivity$$ExternalSyntheticLambda4 implements LifecycleObserver {
    public final OnBackPressedDispatcher dispatcher;
    public final ComponentActivity activity;

    public ComponentActivity$$ExternalSyntheticLambda4(OnBackPressedDispatcher dispatcher, ComponentActivity activity) {
        this.dispatcher = dispatcher;
        this.activity = activity;
    }
}
