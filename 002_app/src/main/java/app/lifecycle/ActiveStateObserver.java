package app.lifecycle;

import androidx.appcompat.widget.SavedStateRegistry;
import androidx.lifecycle.LifecycleEvent;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import intrinsics.NullChecks;

public final class ActiveStateObserver implements LifecycleEventObserver {
    public final SavedStateRegistry registry;

    public ActiveStateObserver(SavedStateRegistry savedStateRegistry) {
        this.registry = savedStateRegistry;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, LifecycleEvent event) {
        SavedStateRegistry savedStateRegistry = this.registry;
        NullChecks.checkNotNull("this$0", savedStateRegistry);
        if (event == LifecycleEvent.ON_START) {
            savedStateRegistry.started = true;
        } else if (event == LifecycleEvent.ON_STOP) {
            savedStateRegistry.started = false;
        }
    }
}
