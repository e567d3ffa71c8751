// Stand-in for the Cast SDK's DeviceStatus parcel (zzac in the app's Cast version; the served
// com.google.android.gms.cast.internal.zzac has these values behind differently named getters): volume (p),
// mute (q), active input (r), application metadata (s), standby state (t), the receiver volume (u) and the
// step interval (v).
package cast.internal;

import cast.zzao;

import com.google.android.gms.cast.ApplicationMetadata;

public final class zzac {
    public final double p;
    public final boolean q;
    public final int r;
    public final ApplicationMetadata s;
    public final int t;
    public final zzao u;
    public final double v;

    public zzac(double volume, boolean muted, int activeInput, ApplicationMetadata metadata, int standbyState,
            zzao receiverVolume, double volumeStep) {
        this.p = volume;
        this.q = muted;
        this.r = activeInput;
        this.s = metadata;
        this.t = standbyState;
        this.u = receiverVolume;
        this.v = volumeStep;
    }
}
