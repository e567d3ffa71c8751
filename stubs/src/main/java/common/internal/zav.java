// Stand-in for play-services-base's ResolveAccountResponse (zav in the app's play-services version; the served
// com.google.android.gms.common.internal.zav is another type): the account accessor binder (q) and the result (r).
package common.internal;

import android.os.IBinder;

import com.google.android.gms.common.ConnectionResult;

public final class zav {
    public final IBinder q;
    public final ConnectionResult r;

    public zav(IBinder accountAccessor, ConnectionResult result) {
        this.q = accountAccessor;
        this.r = result;
    }
}
