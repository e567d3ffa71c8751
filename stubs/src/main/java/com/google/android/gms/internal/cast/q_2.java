// Stand-in for the Cast framework's session-analytics configuration (R8-renamed q_2, no public API): whether
// session events are recorded, and the receiver application they are recorded for.
package com.google.android.gms.internal.cast;

public final class q_2 {
    public final boolean enabled;
    public final String receiverApplicationId;

    public q_2(boolean enabled, String receiverApplicationId) {
        this.enabled = enabled;
        this.receiverApplicationId = receiverApplicationId;
    }
}
