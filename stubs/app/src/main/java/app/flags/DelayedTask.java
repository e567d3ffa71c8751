package app.flags;

/**
 * Stand-in for play-services-measurement's delayed consent-front-end task (R8-merged, no public API). Kinds:
 * 0 registers the next trigger URI; 2 reads the IAB TCF values again; any other applies a changed
 * data-collection state. It stays beside the library copies in app.flags because it refers to them.
 */
public final class DelayedTask extends ReferrerHelper {
    public final ConsentManager manager;
    public final int kind;

    public DelayedTask(ConsentManager manager, AppMeasurementImpl app, int kind) {
        super(app);
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void runTask() {
        switch (kind) {
            case 0:
                manager.registerNextTrigger();
                return;
            case 2:
                manager.updateTcfData();
                return;
            default:
                manager.applyChanges();
        }
    }
}
