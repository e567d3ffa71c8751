package tasks;

import android.net.wifi.WifiManager;

import com.ralrovik.cameraconnectcast.CCC;

import java.net.InetAddress;
import java.util.concurrent.Callable;

/**
 * Network look-ups that must not run on the main thread; CCC submits them to its executor and waits
 * a short while for the answer.
 *
 * kind 3 - the phone's own IPv4 address on the Wi-Fi network (an int in WifiInfo's byte order)
 * kind 4 - the address of a host given by name or as a dotted IP string (null when it can't be resolved)
 */
public final class ConnectRunnable implements Callable {
    public final int kind;
    public final Object target;

    public ConnectRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 3: {
                WifiManager wifiManager = ((CCC) target).wifiManager;
                if (wifiManager == null || wifiManager.getConnectionInfo() == null) {
                    return 0;
                }
                return wifiManager.getConnectionInfo().getIpAddress();
            }
            default: {
                String host = (String) target;
                if (host == null) {
                    return null;
                }
                host = host.trim();
                if (host.isEmpty()) {
                    return null;
                }
                try {
                    return InetAddress.getByName(host);
                } catch (Exception e) {
                    return null;
                }
            }
        }
    }
}
