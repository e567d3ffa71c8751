package shared;

import app.flags.PreferencesStore2;

/**
 * Stand-in for play-services-measurement's health monitor (R8-renamed, no public API): where in the measurement
 * preferences it keeps when its sample period started, how many samples it took and the sample kept, and how
 * long a period is. It lives in the app tree because it refers to the measurement copy there.
 */
public final class HealthMonitorState {
    public PreferencesStore2 store;
    public String startKey;
    public String countKey;
    public String valueKey;
    public long interval;
}
