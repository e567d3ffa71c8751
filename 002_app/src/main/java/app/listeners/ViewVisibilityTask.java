/*
 * Updates the connect screen's Wi-Fi scan views from two flags.
 */
package app.listeners;

public final class ViewVisibilityTask
implements Runnable {
    public final ConnectCallbacks owner;
    public final boolean showView;
    public final boolean hideView;

    public ViewVisibilityTask(ConnectCallbacks connectCallbacks, boolean bl, boolean bl2) {
        this.owner = connectCallbacks;
        this.showView = bl;
        this.hideView = bl2;
    }

    @Override
    public void run() {
        // 0 is View.VISIBLE and 4 is View.INVISIBLE: the scan view shows if either flag is set,
        // while the progress hides only when hideView is set.
        this.owner.activity.wifiScanView.setVisibility(this.showView || this.hideView ? 0 : 4);
        this.owner.activity.wifiScanProgress.setVisibility(this.hideView ? 4 : 0);
    }
}
