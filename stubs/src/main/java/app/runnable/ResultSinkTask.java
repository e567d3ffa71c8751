// Stand-in for a shaded Guava future of play-services-measurement (R8-renamed, no public API): the pending
// registration of a trigger URI whose outcome app.runnable.MultiTaskRunnable's kind 0 hands to its callback.
package app.runnable;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final class ResultSinkTask extends FutureTask<Object> {
    public ResultSinkTask(Callable<Object> work) {
        super(work);
    }
}
