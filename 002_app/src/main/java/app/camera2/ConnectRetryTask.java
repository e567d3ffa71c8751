/*
 * Writes one property value to the connected device on a background thread, retrying up to five
 * times with 250 ms pauses. The width of the write comes from the DeviceInfo cached in the
 * controller's deviceInfos map for the property code. Results go back through the controller's
 * main handler: success posts a DispatchTask with the notifier, and a protocol error posts a
 * CommandRunnable carrying the response code. Repeated connection or camera failures stop polling
 * and disconnect.
 */
package app.camera2;

import android.os.Handler;
import errors.CameraException2;
import errors.ConnectionException;
import errors.ProtocolException;
import protocol.DeviceInfo;

public final class ConnectRetryTask implements Runnable {
    public final ParamChangeNotifier notifier;
    public final CameraDownloadController controller;
    public final int paramValue;
    public final short propertyCode;

    public ConnectRetryTask(CameraDownloadController controller, short s, int i, ParamChangeNotifier paramChangeNotifier) {
        this.controller = controller;
        this.propertyCode = s;
        this.paramValue = i;
        this.notifier = paramChangeNotifier;
    }

    @Override // java.lang.Runnable
    public final void run() {
        short code = this.propertyCode;
        ParamChangeNotifier notifier = this.notifier;
        CameraDownloadController controller = this.controller;
        Handler handler = controller.mainHandler;
        Transport session = controller.ptpSession;
        // Without a connected session nothing is written and nothing is posted, so the notifier
        // never hears back.
        if (session != null && session.isConnected()) {
            for (int retries = 5; retries > 0; retries--) {
                try {
                    DeviceInfo info = (DeviceInfo) controller.deviceInfos.get(Short.valueOf(code));
                    int paramValue = this.paramValue;
                    // the property's data size decides how wide the written value is
                    if (info != null) {
                        // Casts keep only the low bits: 300 written to a one-byte property becomes
                        // 44.
                        if (info.getDataSize() == 1) {
                            controller.ptpSession.writeByte(code, (byte) paramValue);
                        } else if (info.getDataSize() == 2) {
                            controller.ptpSession.setTiming(code, (short) paramValue);
                        } else if (info.getDataSize() == 4) {
                            controller.ptpSession.setMode(paramValue, code);
                        }
                    } else {
                        // Without cached DeviceInfo the four-byte setMode call is used.
                        controller.ptpSession.setMode(paramValue, code);
                    }
                    handler.post(new DispatchTask(1, notifier));
                    return;
                } catch (ConnectionException | CameraException2 e) {
                    // Earlier failures fall through to the 250 ms sleep and retry; only the last
                    // attempt stops polling and disconnects.
                    if (retries <= 1) {
                        e.printStackTrace();
                        controller.pollingActive = false;
                        controller.disconnect(false);
                        return;
                    }
                } catch (ProtocolException e) {
                    short responseCode = e.code;
                    // response 8217 is retried while attempts remain
                    if (responseCode != 8217 || retries <= 1) {
                        handler.post(new CommandRunnable(0, controller, notifier, responseCode));
                        return;
                    }
                }
                try {
                    Thread.sleep(250L);
                } catch (InterruptedException e) {
                }
            }
            controller.pollingActive = false;
            controller.disconnect(false);
        }
    }
}
