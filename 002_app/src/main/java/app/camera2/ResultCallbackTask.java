/*
 * Reports a result code to the listener if one is set, otherwise as a property change on the
 * controller. errorCode holds the fourth constructor argument, which ResultTask fills with the
 * requested property id, and it only goes to ByteReader.describe.
 */
package app.camera2;

import packet.ByteReader;

public final class ResultCallbackTask implements Runnable {
    public final CameraDownloadController controller;
    public final CommandListener listener;
    public final short resultCode;
    public final short errorCode;

    public ResultCallbackTask(CameraDownloadController w, CommandListener cb, short param, short reqCode) {
        controller = w;
        listener = cb;
        resultCode = param;
        errorCode = reqCode;
    }

    @Override
    public void run() {
        controller.getClass();

        CommandListener cb = listener;
        short param = resultCode;

        if (cb != null) {
            cb.onCommand(param);
        } else {
            ByteReader.describe(errorCode);
            controller.notifyPropertyChanged(param);
        }
    }
}
