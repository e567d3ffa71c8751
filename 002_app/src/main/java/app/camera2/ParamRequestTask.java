/*
 * Defers one sendSimpleCommand call to whichever thread runs it, passing the stored code, null as
 * the second argument, the listener and the boolean held in the field named host.
 */
package app.camera2;

public final class ParamRequestTask implements Runnable {
    public final boolean host;
    public final CommandListener listener;
    public final CameraDownloadController controller;
    public final short code;

    public ParamRequestTask(CameraDownloadController cameraDownloadController, short s, CommandListener commandListener, boolean z) {
        this.controller = cameraDownloadController;
        this.code = s;
        this.listener = commandListener;
        this.host = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        boolean full = this.host;
        this.controller.sendSimpleCommand(this.code, null, this.listener, full);
    }
}
