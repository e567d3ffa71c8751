/*
 * Runnable for LiveViewActivity. Mode 0 sets the focus area, passing the stored value as both
 * arguments. Any other mode selects the exposure list entry that equals the value.
 */
package app.listeners;

import com.ralrovik.cameraconnectcast.LiveViewActivity;

import java.util.ArrayList;

public final class LiveViewTask implements Runnable {
    public final int mode;
    public final int value;
    public final LiveViewActivity activity;

    /**
     * The value comes first and the mode second, the reverse of the field order, so swapping the
     * ints changes the behavior.
     */
    public LiveViewTask(LiveViewActivity liveViewActivity, int i, int i2) {
        this.mode = i2;
        this.activity = liveViewActivity;
        this.value = i;
    }

    @Override
    public final void run() {
        int i = this.mode;
        int i2 = this.value;
        LiveViewActivity liveViewActivity = this.activity;
        switch (i) {
            case 0:
                ArrayList pendingHandles = LiveViewActivity.pendingHandles;
                liveViewActivity.setFocusArea(i2, i2);
                return;
            default:
                // -1 is treated as 0. For example, value 250 selects the index of 250, and -1
                // selects the index of 0.
                if (i2 != -1) {
                    liveViewActivity.selector.selectIndex(liveViewActivity.exposureList.indexOf(i2));
                } else {
                    liveViewActivity.selector.selectIndex(liveViewActivity.exposureList.indexOf(0));
                }
                return;
        }
    }
}
