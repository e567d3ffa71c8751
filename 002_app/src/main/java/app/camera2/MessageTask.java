/*
 * Delivers one transfer lifecycle event to a TransferListener as a Runnable that can be posted to
 * a handler, picking by type among start, finish, close and a set of USB warning messages.
 */
package app.camera2;

public final class MessageTask implements Runnable {
    public final int type;
    public final TransferListener owner;

    public MessageTask(TransferListener tag, int what) {
        this.type = what;
        this.owner = tag;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                this.owner.onStart();
                return;
            case 1:
                this.owner.onWarn("Cannot set camera function");
                return;
            case 2:
                // Type 2 and any type without its own case send an empty warning string.
                this.owner.onWarn("");
                return;
            case 3:
                this.owner.onWarn("No usb interface found");
                return;
            case 4:
                this.owner.onWarn("Cannot open usb connection");
                return;
            case 5:
                this.owner.onWarn("Initializing usb device failed");
                return;
            case 6:
                this.owner.onFinish();
                return;
            case 7:
                this.owner.onClose();
                return;
            default:
                this.owner.onWarn("");
                return;
        }
    }
}
