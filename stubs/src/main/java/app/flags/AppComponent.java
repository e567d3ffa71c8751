// Stand-in for play-services-measurement's component interface (R8-renamed, no public API): what gives the
// measurement engine's helpers (app.flags.BackoffTimer, TimedValue) their clock.
package app.flags;

import com.google.android.gms.common.util.Clock;

public interface AppComponent {
    Clock getClock();
}
