package app.flags;

import com.google.android.gms.internal.measurement.y2_2;

/**
 * Stand-in for play-services-measurement's EES (event-enrichment) config store (R8-renamed, no public API; the
 * grid's view holder app.listeners.AnimatedViewHolder is another class): the configs by app id, cached in an
 * app.flags.ConfigCacheLoader that fills itself from the local store. It stays beside the library copies in
 * app.flags because it extends and refers to them.
 */
public final class AnimatedViewHolder extends InitializableTask {
    public final EventBusService service;
    public final ConfigCacheLoader configCache;

    public AnimatedViewHolder(EventBusService service) {
        super(service);
        this.service = service;
        this.configCache = new ConfigCacheLoader(this);
    }

    /** Loads the configs the store holds into the cache. */
    @Override
    public void onInitialize() {
        MeasurementStore store = service.store;
        EventBusService.ensureComponentReady(store);
        for (String appId : store.configAppIds()) {
            configCache.get(appId);
        }
    }

    /** The config message from its stored bytes. */
    public y2_2 parseConfig(String appId, byte[] bytes) {
        return new y2_2(bytes);
    }

    public void storeConfig(String appId, y2_2 config) {
        configCache.put(appId, config);
    }
}
