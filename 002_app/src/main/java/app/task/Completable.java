package app.task;

/**
 * Receives the finished ConnectRunnable2; ListenerTask decides per kind whether to dispatch.
 */
public interface Completable {

    /**
     * Called when the {@link ConnectRunnable2} is completed.
     */
    void onComplete(ConnectRunnable2 task);
}
