/*
 * FutureTask that TaskDispatcher's queue orders by priority. Tasks flagged as background sort
 * ahead of the others. Ties are broken by a sequence number drawn from the shared static counter
 * TaskDispatcher.sequenceCounter, so among equals the earlier-created task runs first. A failure
 * is logged with the task's description before the future records it.
 */
package app.flags;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final class PriorityTask extends FutureTask implements Comparable {
  public final TaskDispatcher executor;
  public final long sequence;
  public final String description;
  public final boolean isBackground;

  public PriorityTask(TaskDispatcher executor, Runnable task, boolean isBackground, String description) {
    super(task, null);
    this.sequence = TaskDispatcher.sequenceCounter.getAndIncrement();
    this.executor = executor;
    this.description = description;
    this.isBackground = isBackground;
    // Long.MAX_VALUE is the last value before the shared counter wraps to Long.MIN_VALUE, so
    // reaching it is logged as an overflow.
    if (this.sequence == Long.MAX_VALUE) {
      AppMeasurementImpl app = (AppMeasurementImpl)executor.app;
      ServiceLogger logger = app.logger;
      AppMeasurementImpl.checkInitialized(logger);
      logger.error.log("Tasks index overflow");
    }
  }

  /**
   * Callables get a fixed description, which setException uses as the log message.
   */
  public PriorityTask(TaskDispatcher executor, Callable task, boolean isBackground) {
    super(task);
    this.sequence = TaskDispatcher.sequenceCounter.getAndIncrement();
    this.executor = executor;
    this.description = "Task exception on worker thread";
    this.isBackground = isBackground;
    if (this.sequence == Long.MAX_VALUE) {
      AppMeasurementImpl app = (AppMeasurementImpl)executor.app;
      ServiceLogger logger = app.logger;
      AppMeasurementImpl.checkInitialized(logger);
      logger.error.log("Tasks index overflow");
    }
  }

  @Override
  public final int compareTo(Object obj) {
    PriorityTask task = (PriorityTask) obj;
    boolean otherBackground = task.isBackground;
    boolean background = this.isBackground;
    // A background task with sequence 9 against a foreground task with sequence 3 returns -1, so
    // the background task sorts first despite its larger sequence.
    if (background != otherBackground) {
      return background ? -1 : 1;
    }

    long otherSequence = task.sequence;
    if (this.sequence < otherSequence) {
      return -1;
    } else if (this.sequence > otherSequence) {
      return 1;
    } else {
      // Equal sequences occur when a task is compared with itself or after the counter wraps; the
      // code logs a warning and treats the tasks as equal.
      ServiceLogger logger = ((AppMeasurementImpl)this.executor.app).logger;
      AppMeasurementImpl.checkInitialized(logger);
      logger.warning.log("Two tasks share the same index. index", this.sequence);
      return 0;
    }
  }

  @Override
  public final void setException(Throwable throwable) {
    AppMeasurementImpl app = (AppMeasurementImpl)this.executor.app;
    ServiceLogger logger = app.logger;
    AppMeasurementImpl.checkInitialized(logger);
    logger.error.log(this.description, throwable);
    super.setException(throwable);
  }
}
