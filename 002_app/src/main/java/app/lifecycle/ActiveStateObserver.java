/*
 * Tracks whether a lifecycle is started by setting the registry's started flag: true on ON_START,
 * false on ON_STOP, and unchanged for any other event.
 */
package app.lifecycle;

import androidx.appcompat.widget.SavedStateRegistry;
import androidx.lifecycle.Lifecycle.Event;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import intrinsics.NullChecks;

public final class ActiveStateObserver implements LifecycleEventObserver {
    public final SavedStateRegistry registry;

    public ActiveStateObserver(SavedStateRegistry savedStateRegistry) {
        this.registry = savedStateRegistry;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Event event) {
        SavedStateRegistry savedStateRegistry = this.registry;
        NullChecks.checkNotNull("this$0", savedStateRegistry);
        // Events such as ON_RESUME or ON_DESTROY leave the flag as it was, so after ON_DESTROY it
        // keeps whatever value ON_STOP last set.
        if (event == Event.ON_START) {
            savedStateRegistry.started = true;
        } else if (event == Event.ON_STOP) {
            savedStateRegistry.started = false;
        }
    }
}
