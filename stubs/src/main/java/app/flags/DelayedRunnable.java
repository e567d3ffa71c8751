// Stand-in for play-services-measurement's flag-value supplier interface (R8-renamed, no public API) as
// app.flags.FlagType2 implements it for its flag kinds 0-22.
package app.flags;

public interface DelayedRunnable {
    Object getValue();
}
