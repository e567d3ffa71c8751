package app.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Play Billing's internal broadcast receiver (R8-named) that app.billing.BillingHelper's
 * billing-library part creates twice: one for purchases made in the Play Store app, one for the alternative
 * billing flow. The Play Store back end does not exist here, so no purchase broadcast arrives: it only keeps
 * the last intent it was given.
 */
public class PurchaseUpdateHandler extends BroadcastReceiver {
    public final Object manager;
    public final boolean alternative;
    public Intent lastIntent;

    public PurchaseUpdateHandler(Object manager, boolean alternative) {
        this.manager = manager;
        this.alternative = alternative;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.lastIntent = intent;
    }
}
