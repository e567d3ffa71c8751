package app.executors;

import java.util.concurrent.Executor;

/**
 * Stands in for the R8-renamed library executor type held in the merged holder that DispatchTask
 * kind 17 reads (library of origin unsure): runs submitted work in the background.
 */
public interface TaskRunner extends Executor {
}
