/*
 * Uncaught-exception handler that logs the failing throwable, together with the thread name given
 * at construction, to the error channel of the dispatcher's app logger. It is synchronized, so
 * simultaneous failures are logged one at a time.
 */
package app.flags;

public final class ExceptionLogger implements Thread.UncaughtExceptionHandler {
  public final TaskDispatcher owner;
  public final String threadName;

  public ExceptionLogger(TaskDispatcher context, String threadName) {
    this.owner = context;
    this.threadName = threadName;
  }

  @Override
  public final synchronized void uncaughtException(Thread t, Throwable ex) {
    AppMeasurementImpl app = (AppMeasurementImpl)this.owner.app;
    ServiceLogger logger = app.logger;
    AppMeasurementImpl.checkInitialized(logger);
    logger.error.log(this.threadName, ex);
  }
}
