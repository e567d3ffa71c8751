package startup;

/** Stands in for an R8-renamed library start-up task (Firebase component initialisation): start() runs it once. */
public class StartTask {
    private final Runnable body;
    private boolean started;

    public StartTask(Runnable body) {
        this.body = body;
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        body.run();
    }
}
