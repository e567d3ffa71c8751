/*
 * Queued job that hands one command id, two int arguments, a listener and a flag to the
 * controller's sendSimpleCommand. It holds no state beyond the values given to its constructor.
 */
package app.camera2;

/**
 * Runnable that passes a command with two int parameters to the controller
 */

public final class ArrayCommandTask implements Runnable {
    public final CameraDownloadController owner;
    public final short commandId;
    public final int paramA, paramB;
    public final CommandListener callback;
    public final boolean flag;

    public ArrayCommandTask(final CameraDownloadController owner, final short commandId,
                            final int paramA, final int paramB, final CommandListener callback, final boolean flag) {
        this.owner = owner;
        this.commandId = commandId;
        this.paramA = paramA;
        this.paramB = paramB;
        this.callback = callback;
        this.flag = flag;
    }

    @Override
    public final void run() {
        final boolean flag2 = flag;
        // Each run builds its own two-element array, with paramA at index 0 and paramB at index 1,
        // and passes it on.
        final int[] params = new int[2];
        params[0] = paramA;
        params[1] = paramB;
        owner.sendSimpleCommand(commandId, params, callback, flag2);
    }
}
