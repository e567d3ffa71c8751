/*
 * A lifecycle owner that also exposes its SavedStateRegistry host.
 */
package app.lifecycle;

import androidx.appcompat.widget.SavedStateRegistry;
import androidx.lifecycle.LifecycleOwner;

public interface RegistryOwner extends LifecycleOwner {
    SavedStateRegistry getHost();
}
