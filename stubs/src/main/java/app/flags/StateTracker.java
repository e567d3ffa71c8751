// Stand-in for play-services-measurement's current/pending state holder (R8-renamed, no public API) that
// app.flags.StateResetTask promotes (pending becomes current) or clears.
package app.flags;

public class StateTracker {
    public volatile Object current;
    public volatile Object pending;
}
