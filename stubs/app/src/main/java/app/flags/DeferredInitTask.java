package app.flags;

/**
 * Stand-in for a play-services-measurement engine component that finishes its set-up after start (R8-renamed,
 * no public API): it counts itself among the engine's components. It stays beside the library copies in
 * app.flags because it refers to them.
 */
public final class DeferredInitTask {
    public final Object owner;
    public boolean registered;

    public DeferredInitTask(AppMeasurementImpl owner) {
        this.owner = owner;
    }

    public void registerComponent() {
        if (!registered) {
            registered = true;
            // nothing to set up: counted as created and initialised at once
            ((AppMeasurementImpl) owner).componentCount++;
            ((AppMeasurementImpl) owner).initializedCount.incrementAndGet();
        }
    }
}
