package client;

import android.app.PendingIntent;

/**
 * Stands in for Play Core's AppUpdateInfo (R8 renamed internals): the Play Store's intent that starts
 * an update of the given type, and whether the update flow was started already. Without the Play
 * Store (here) no update is offered: there is no intent.
 */
public final class PendingRequest {
    public boolean started;
    private final PendingIntent flexibleIntent;
    private final PendingIntent immediateIntent;

    public PendingRequest(PendingIntent flexibleIntent, PendingIntent immediateIntent) {
        this.flexibleIntent = flexibleIntent;
        this.immediateIntent = immediateIntent;
    }

    public PendingIntent getIntent(ConnectResult options) {
        return options.type == 1 ? immediateIntent : flexibleIntent;
    }
}
