/*
 * Runnable whose run does nothing for kind 0. Any other kind only reads a static int field of
 * AlarmManagerSchedulerBroadcastReceiver into a local, and clear() has an empty body.
 */
package app.camera;

import transportstub.AlarmManagerSchedulerBroadcastReceiver;

public final class ReceiverRunnable implements Runnable {
    public final int kind;

    public ReceiverRunnable(int n) {
        this.kind = n;
    }

    private void clear() {
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                break;
            default: {
                int receiverFlag = AlarmManagerSchedulerBroadcastReceiver.a;
                break;
            }
        }
    }
}
