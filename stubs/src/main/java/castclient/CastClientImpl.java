// Stand-in for the Cast SDK's internal Cast client (R8-renamed, no public API): the receiver's status as last
// reported (application metadata and status, volume, mute, active input, standby) and its listeners, which
// app.runnable.MultiTaskRunnable's device- and application-status kinds update.
package castclient;

import cast.zzao;

import com.google.android.gms.cast.ApplicationMetadata;

import listeners.CastListenerSet;

public class CastClientImpl {
    public static final CastLogger LOG = new CastLogger("CastClient");

    public final CastListenerSet listeners = new CastListenerSet(this);
    public ApplicationMetadata applicationMetadata;
    public String applicationStatus;
    public double volume;
    public boolean muted;
    public int activeInputState = -1;
    public int standbyState = -1;
    public zzao castVolume;
    public boolean firstDeviceStatusUpdate = true;
    public boolean firstApplicationStatusUpdate = true;
}
