// Stand-in for Play Billing's shaded immutable-list factory (renamed p_2 by the app's R8): what gives the empty
// list (r_2.q holds the shared instance).
package com.google.android.gms.internal.play_billing;

public final class p_2 {
    public v_2 of() {
        return v_2.t;
    }
}
