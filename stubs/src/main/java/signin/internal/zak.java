// Stand-in for play-services-base's SignInResponse (zak in the app's play-services version; the served
// com.google.android.gms.signin.internal.zak has another shape): the sign-in result (q) and the account
// resolution (r).
package signin.internal;

import com.google.android.gms.common.ConnectionResult;

import common.internal.zav;

public final class zak {
    public final ConnectionResult q;
    public final zav r;

    public zak(ConnectionResult result, zav resolveAccount) {
        this.q = result;
        this.r = resolveAccount;
    }
}
