/*
 * Computes the wall-clock time of the next upload attempt using exponential backoff. The start
 * delay from ApiConstants doubles once for each retry after the first, and the result is capped at
 * the maximum delay. The constructor starts retryCount at 1 and stores the first attempt time.
 */
package app.flags;

import com.google.android.gms.common.internal.Preconditions;

public final class BackoffTimer {
  public final AppComponent measurement;
  public int retryCount;
  public long nextAttemptTime;

  public BackoffTimer(AppComponent app) {
    this.measurement = app;
    this.retryCount = 1;
    this.nextAttemptTime = this.nextUploadTime();
  }

  public final long nextUploadTime() {
    AppComponent component = this.measurement;
    Preconditions.checkNotNull(component);
    long backoff = (long)ApiConstants.uploadBackoffStart.get(null);
    long maxBackoff = (long)ApiConstants.uploadBackoffMax.get(null);

    // Double the delay once per retry until it reaches the maximum.
    for(int attempt = 1; attempt < this.retryCount; ++attempt) {
      // With a start of 1000 and a maximum of 5000, retryCount 4 gives 2000, then 4000, then 8000;
      // the loop stops there and min() returns 5000.
      backoff += backoff;
      if (backoff >= maxBackoff) {
        break;
      }
    }

    // The clock is only used as a null check; the time itself comes from System.currentTimeMillis.
    component.getClock().getClass();
    return System.currentTimeMillis() + Math.min(backoff, maxBackoff);
  }
}
