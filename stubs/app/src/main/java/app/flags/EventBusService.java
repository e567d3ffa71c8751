package app.flags;

import measurement.internal.zzah;
import measurement.internal.zzr;

/**
 * Stand-in for play-services-measurement's service-side engine (R8-renamed, no public API) that the app's copy
 * of the measurement engine hangs its service-side components on (app.flags.AbstractConfigHolder and its
 * subclasses): its engine (host), the local store, the count of its components, and conditional user
 * properties by app. It stays beside the library copies in app.flags because it refers to them.
 */
public final class EventBusService {
    /** The measurement engine (an AppMeasurementImpl). */
    public final Object host;
    public final MeasurementStore store;
    public int componentCount;
    public int initializedCount;
    private boolean started;

    public EventBusService(AppMeasurementImpl host, MeasurementStore store) {
        this.host = host;
        this.store = store;
    }

    /** Throws unless the store exists. */
    public static void ensureComponentReady(MeasurementStore store) {
        if (store == null) {
            throw new IllegalStateException("Upload Component not created");
        }
    }

    /** Starts the service side once; every component must have been initialised. */
    public synchronized void ensureStarted() {
        if (started) {
            return;
        }
        if (initializedCount != componentCount) {
            throw new IllegalStateException("Not all upload components initialized " + initializedCount + " "
                    + componentCount);
        }
        started = true;
    }

    /** The metadata the store has for an app, or null. */
    public zzr findAppMetadata(String packageName) {
        return store.getAppMetadata(packageName);
    }

    public void setConditionalProperty(zzah property, zzr appInfo) {
        if (appInfo.measurementEnabled) {
            store.putConditionalProperty(property);
        }
    }

    public void removeConditionalProperty(zzah property, zzr appInfo) {
        store.removeConditionalProperty(property);
    }
}
