/*
 * Runs a component's onInitialize once, while the owner counts the components created and the
 * components initialized. Because initialized is set only after onInitialize returns, an exception
 * there leaves the task uninitialized, so initialize can be called again.
 */
package app.flags;

public abstract class InitializableTask extends AbstractConfigHolder {
    public boolean initialized;

    public InitializableTask(EventBusService service) {
        super(service);
        owner.componentCount++;
    }

    public abstract void onInitialize();

    public final void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final void initialize() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        onInitialize();
        owner.initializedCount++;
        initialized = true;
    }
}
