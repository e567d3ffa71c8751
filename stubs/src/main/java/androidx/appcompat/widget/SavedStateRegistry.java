// Stand-in for the R8-shrunk copy of androidx.savedstate's SavedStateRegistry that app.lifecycle uses (the public
// androidx.savedstate.SavedStateRegistry keeps these members private): the registered state providers, by key,
// and whether its owner is started (saving state is allowed only then).
package androidx.appcompat.widget;

import android.os.Bundle;

import androidx.savedstate.SavedStateRegistry.SavedStateProvider;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SavedStateRegistry {
    public final Map<String, SavedStateProvider> providers = new LinkedHashMap<>();
    /** Set by app.lifecycle.ActiveStateObserver on ON_START, cleared on ON_STOP. */
    public boolean started = true;

    public void registerProvider(String key, SavedStateProvider provider) {
        if (providers.containsKey(key)) {
            throw new IllegalArgumentException("SavedStateProvider with the given key is already registered");
        }
        providers.put(key, provider);
    }

    /** The saved state of every provider, each under its key. */
    public Bundle saveState() {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, SavedStateProvider> entry : providers.entrySet()) {
            bundle.putBundle(entry.getKey(), entry.getValue().saveState());
        }
        return bundle;
    }
}
