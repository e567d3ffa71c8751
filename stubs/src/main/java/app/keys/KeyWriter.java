package app.keys;

import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Stands in for Crashlytics' UserMetadata.SerializeableKeysMap (package-private): the custom keys
 * (marked when changed since the last write), the pending background write, the owning
 * UserMetadata (store) and whether these are the internal keys.
 */
public final class KeyWriter {
    public final Object keys;
    public final Object pendingWrite = new AtomicReference<Runnable>(null);
    public final Object store;
    public final boolean isInternal;

    public KeyWriter(Object store, boolean isInternal, app.metadata.KeyMap map) {
        this.store = store;
        this.isInternal = isInternal;
        this.keys = new AtomicMarkableReference<>(map, false);
    }
}
