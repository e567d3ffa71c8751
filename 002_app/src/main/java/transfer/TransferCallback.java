package transfer;

import android.os.Handler;
import android.os.Looper;

import app.camera2.MessageTask;
import app.camera2.TransferListener;

/**
 * Runnables of several origins, picked by kind. Kinds come in with their callers: 29 is run by the camera link
 * while it waits for the camera to accept the connection (owner: the PTP session, target: its listener).
 */
public final class TransferCallback implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object target;

    public TransferCallback(Object owner, int kind, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default:
                // the camera may ask its user to accept the connection: tell the listener, on the main thread
                new Handler(Looper.getMainLooper()).post(new MessageTask((TransferListener) this.target, 0));
                return;
        }
    }
}
