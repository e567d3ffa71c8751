package app.events;

import app.executors.TaskRunner;

/**
 * Stands in for the R8-renamed library type that DispatchTask kind 17 casts its TaskRunner to
 * before handing it a task (library of origin unsure; an executor of deferred work).
 */
public interface EventDatabase extends TaskRunner {
}
