/*
 * Fills a cache on a miss with the parsed config for one app id. It reads the stored record for
 * that id, has the owner parse the record's bytes and store the result in the owner's config
 * cache, then returns that cache's entry. When no record is stored, it returns null. The owner
 * must already be initialized, since the load begins with its checkInitialized call.
 */
package app.flags;

import app.cache.MemoryCache;
import app.common.Checks;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ConfigCacheLoader extends MemoryCache {
    public final AnimatedViewHolder owner;

    public ConfigCacheLoader(AnimatedViewHolder owner) {
        super(20);
        this.owner = owner;
    }

    @Override
    public final Object create(Object key) {
        String appId = (String) key;
        Checks.checkNotEmpty(appId);
        AnimatedViewHolder owner = this.owner;
        owner.checkInitialized();
        Checks.checkNotEmpty(appId);
        MeasurementStore store = owner.service.store;
        EventBusService.ensureComponentReady(store);
        android.support.v4.media.session.a0_2 record = store.getConfigRecord(appId);
        // A missing record yields null rather than an exception, so the caller simply gets no
        // entry for this app id.
        if (record == null) {
            return null;
        }
        ServiceLogger logger = ((AppMeasurementImpl) owner.host).logger;
        AppMeasurementImpl.checkInitialized(logger);
        logger.verbose.log("Populate EES config from database on cache miss. appId", appId);
        owner.storeConfig(appId, owner.parseConfig(appId, (byte[]) record.q));
        MemoryCache configCache = owner.configCache;
        // Read the freshly stored entry from a snapshot of the cache.
        LinkedHashMap map = new LinkedHashMap<>();
        // Copying under the cache's lock keeps the snapshot consistent with any writer that holds
        // the same lock while changing the map.
        synchronized (configCache.lock) {
            Iterable iterable = ((LinkedHashMap) configCache.map.target).entrySet();
            for (Map.Entry entry : (Iterable<Map.Entry>) iterable) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        return map.get(appId);
    }
}
