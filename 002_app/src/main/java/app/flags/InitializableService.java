/*
 * Tracks a one-time initialization for a service tied to its host. Each construction raises the
 * host's component count, and initialize runs the subclass hook, counts the success on the host
 * and sets the flag that checkInitialized enforces.
 */
package app.flags;

public abstract class InitializableService extends ServiceChildTask {

    public boolean initialized;

    public InitializableService(AppMeasurementImpl appMeasurementImpl) {

        super(appMeasurementImpl);
        ((AppMeasurementImpl) host).componentCount++;
    }

    public final void checkInitialized() {

        if (!initialized) {

            throw new IllegalStateException("Not initialized");
        }
    }

    public abstract boolean onInitialize();

    public final void initialize() {

        if (initialized) {

            throw new IllegalStateException("Can't initialize twice");
        }
        // A true result from the hook returns early: the flag stays false, so checkInitialized
        // still throws and initialize may be called again.
        if (onInitialize()) {

            return;
        }
        ((AppMeasurementImpl) host).initializedCount.incrementAndGet();
        initialized = true;
    }
}
