package app.flags;

import android.support.v4.media.session.a0_2;

import measurement.internal.zzah;
import measurement.internal.zzr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for play-services-measurement's local store (an SQLite database inside the library, R8-renamed, no
 * public API) as the app's copy of the engine (app.flags, app.runnable) reaches it: the EES configs by app id, the
 * metadata of the apps it has seen, conditional user properties, and the events waiting for upload. Kept in
 * memory. It stays beside the library copies in app.flags because it refers to app classes (a0_2, the record
 * holder the config cache reads).
 */
public final class MeasurementStore {
    private final Map<String, byte[]> configs = new HashMap<>();
    private final Map<String, zzr> apps = new HashMap<>();
    private final Map<String, zzah> conditionalProperties = new HashMap<>();
    public final List<Object> queuedEvents = new ArrayList<>();

    /** The stored EES config of an app as a record (its bytes in q), or null. */
    public synchronized a0_2 getConfigRecord(String appId) {
        byte[] config = configs.get(appId);
        return config == null ? null : new a0_2(appId, config, null, 0, false);
    }

    public synchronized void putConfig(String appId, byte[] config) {
        configs.put(appId, config);
    }

    public synchronized List<String> configAppIds() {
        return new ArrayList<>(configs.keySet());
    }

    public synchronized zzr getAppMetadata(String packageName) {
        return apps.get(packageName);
    }

    public synchronized void putAppMetadata(zzr metadata) {
        apps.put(metadata.packageName, metadata);
    }

    public synchronized void putConditionalProperty(zzah property) {
        conditionalProperties.put(property.p + "/" + property.r.name, property);
    }

    public synchronized void removeConditionalProperty(zzah property) {
        conditionalProperties.remove(property.p + "/" + property.r.name);
    }

    /** Drops the events waiting for upload. */
    public synchronized void flush() {
        queuedEvents.clear();
    }

    /** Drops what was stored for the app (the app id changed). */
    public synchronized void reset() {
        apps.clear();
        conditionalProperties.clear();
        queuedEvents.clear();
    }

    /** Drops everything stored. */
    public synchronized void clearAll() {
        configs.clear();
        apps.clear();
        conditionalProperties.clear();
        queuedEvents.clear();
    }
}
