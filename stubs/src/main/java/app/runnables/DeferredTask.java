package app.runnables;

/**
 * Stands in for an R8-merged library runnable group (origin unsure) that DispatchTask kind 17
 * submits as kind 3 with its owner: it runs the owner's deferred work when the owner is a Runnable.
 */
public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object owner;

    public DeferredTask(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        if (kind == 3 && owner instanceof Runnable) {
            ((Runnable) owner).run();
        }
    }
}
