// Stand-in for the Cast framework's session-analytics source (R8-renamed t1_2, no public API) that
// camera.rpc.BillingTask's Cast kind wires up: the session manager (a), the media-router callback host (b, may be
// null) and the analytics configuration (c).
package com.google.android.gms.internal.cast;

import com.google.android.gms.cast.framework.SessionManager;

public final class t1_2 {
    public final SessionManager a;
    public final g0_2 b;
    public final q_2 c;

    public t1_2(SessionManager sessionManager, g0_2 callbackHost, q_2 config) {
        this.a = sessionManager;
        this.b = callbackHost;
        this.c = config;
    }
}
