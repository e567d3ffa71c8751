package app.flags;

/**
 * Stand-in for a play-services-measurement service-side task owner (R8-renamed, no public API) that holds the
 * service-side engine app.runnable.MultiTaskRunnable's conditional-property kind works on. It stays beside the
 * library copies in app.flags because it refers to them.
 */
public final class ServiceHolder {
    public final EventBusService service;

    public ServiceHolder(EventBusService service) {
        this.service = service;
    }
}
