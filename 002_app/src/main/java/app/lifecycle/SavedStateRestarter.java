/*
 * Saved-state provider whose mode is set by its constructor. Kind 0 owns an insertion-ordered set
 * of class names, registers itself under the Restarter key and saves the names as a string list.
 * Kind 1 wraps an activity and saves an empty Bundle.
 */
package app.lifecycle;

import android.os.Bundle;

import androidx.appcompat.widget.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistry.SavedStateProvider;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class SavedStateRestarter implements SavedStateProvider {
    public final int kind;
    public final Object payload;

    public SavedStateRestarter(SavedStateRegistry registry) {
        this.kind = 0;
        this.payload = new LinkedHashSet<String>();
        // The set is assigned before registering, so a saveState call made during registration
        // already sees it.
        registry.registerProvider("androidx.savedstate.Restarter", this);
    }

    @Override
    public final Bundle saveState() {
        switch (this.kind) {
            case 0:
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("classes_to_restore", new ArrayList<>((LinkedHashSet<String>) this.payload));
                return bundle;
            default:
                Bundle bundle2 = new Bundle();
                ((AppCompatActivity) this.payload).getDelegate().getClass();
                return bundle2;
        }
    }

    public SavedStateRestarter(AppCompatActivity baseActivity) {
        this.kind = 1;
        this.payload = baseActivity;
    }
}
