// Stand-in for Play Billing's shaded collection helpers (renamed r_2 by the app's R8): q is the shared empty-list
// factory.
package com.google.android.gms.internal.play_billing;

public final class r_2 {
    public static final p_2 q = new p_2();

    private r_2() {
    }
}
