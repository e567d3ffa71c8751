// Stand-in for an R8-merged runnable of play-services-measurement-sdk-api (the zzdf.zza subclasses, renamed v0_2
// by the app's R8); kind 4 registers an event-listener proxy with the measurement service on the SDK's worker.
package com.google.android.gms.internal.measurement;

import android.os.RemoteException;
import android.util.Log;

public class v0_2 implements Runnable {
    public final h1_2 sdk;
    public final Object argument;
    public final int kind;

    public v0_2(h1_2 sdk, Object argument, int kind) {
        this.sdk = sdk;
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
            default:
                if (sdk.f == null) {
                    return;
                }
                try {
                    sdk.f.registerOnMeasurementEventListener((e1_2) argument);
                } catch (RemoteException e) {
                    Log.w("FA", "Failed to register event listener", e);
                }
        }
    }
}
