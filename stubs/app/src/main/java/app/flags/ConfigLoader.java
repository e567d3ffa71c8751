package app.flags;

/**
 * Stand-in for play-services-measurement's remote-config loader component (R8-renamed, no public API): it counts
 * itself among the engine's components; there is no server config to load here. It stays beside the library
 * copies in app.flags because it refers to them.
 */
public final class ConfigLoader {
    public final Object owner;
    public boolean registered;

    public ConfigLoader(AppMeasurementImpl owner) {
        this.owner = owner;
    }

    public void register() {
        if (!registered) {
            registered = true;
            // nothing to set up: counted as created and initialised at once
            ((AppMeasurementImpl) owner).componentCount++;
            ((AppMeasurementImpl) owner).initializedCount.incrementAndGet();
        }
    }
}
