/*
 * Wraps a CommandListener for a property write. When the reported command code is 8193, it records
 * paramValue under propertyCode in the controller's propertyValues map and tells every registered
 * CameraListener through onFormatChanged. The command is then forwarded to the wrapped listener,
 * if any, for every code.
 */
package app.camera2;

import java.util.Iterator;
import java.util.Vector;

public final class ParamChangeNotifier implements CommandListener {
    public final int paramValue;
    public final CameraDownloadController controller;
    public final CommandListener listener;
    public final short propertyCode;

    public ParamChangeNotifier(int i, CameraDownloadController cameraDownloadController, CommandListener commandListener, short s) {
        this.controller = cameraDownloadController;
        this.propertyCode = s;
        this.paramValue = i;
        this.listener = commandListener;
    }

    @Override
    public final void onCommand(short command) {
        if (command == 8193) {
            CameraDownloadController controller = this.controller;
            controller.propertyValues.put(Short.valueOf(this.propertyCode), Integer.valueOf(this.paramValue));
            // Iterating a copy means a listener added or removed during a callback does not
            // disturb this pass.
            Iterator it = new Vector<>(controller.listeners).iterator();
            while (it.hasNext()) {
                ((CameraListener) it.next()).onFormatChanged(this.paramValue, this.propertyCode);
            }
        }
        CommandListener listener = this.listener;
        if (listener != null) {
            listener.onCommand(command);
        }
    }
}
