package dispatch;

import com.google.android.gms.common.ConnectionResult;

import app.billing.BillingHelper;

/**
 * Runnables R8 merged into one class, picked by kind.
 * Kind 21 (play-services-base's connection manager, merged into BillingHelper): the result of binding a Google
 * API client's service, run on the manager's handler; a failure goes to the API's connection entry.
 */
public final class ResultRunnable implements Runnable {
    public final Object owner;
    public final Object payload;
    public final int kind;
    public final boolean flag;

    public ResultRunnable(Object owner, Object payload, int kind, boolean flag) {
        this.owner = owner;
        this.payload = payload;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                ConnectionResult result = (ConnectionResult) this.payload;
                if (!result.isSuccess()) {
                    ((BillingHelper) this.owner).deliverConnectionResult(result);
                }
            }
        }
    }
}
