/*
 * Pairs a name with the SystemClock.elapsedRealtime reading taken at construction; the component's
 * clock is only null-checked.
 */
package app.flags;

import android.os.SystemClock;

public final class TimedValue {
  public final String name;
  public final long timestamp;

  public TimedValue(AppComponent component, String name) {
    this.name = name;
    component.getClock().getClass();
    this.timestamp = SystemClock.elapsedRealtime();
  }
}
