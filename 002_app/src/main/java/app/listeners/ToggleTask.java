/*
 * Reports a result to owner.t, cast to RetryPurchaseTask: mode 0 calls onResult(true), and any
 * other mode calls onResult(false).
 */
package app.listeners;

import androidx.emoji2.text.w_2;

public final class ToggleTask implements Runnable {
    public final int mode;
    public final w_2 owner;

    public ToggleTask(w_2 purchaseTracker, int i) {
        this.mode = i;
        this.owner = purchaseTracker;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ((RetryPurchaseTask) this.owner.t).onResult(true);
                return;
            default:
                ((RetryPurchaseTask) this.owner.t).onResult(false);
                return;
        }
    }
}
