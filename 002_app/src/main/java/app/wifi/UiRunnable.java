package app.wifi;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;

import javax.jmdns.JmDNS;

import app.task.DispatchRunnable;

/**
 * Steps of the Wi-Fi camera search, run on the main thread.
 *
 * kind 0 - ({@link WifiSearcher.Companion#runOnUi}) the search starts again with the Fujifilm probe.
 * kind 1 - the Fujifilm probe is over (no Fujifilm camera, or none answering): the search goes on on the
 *          phone's network with SSDP (Canon, Sony; {@link DispatchRunnable} kind 4) and mDNS (PTP/IP
 *          cameras announcing "_ptp._tcp", answered by {@link ServiceResolveListener}), and the phone
 *          scans for cameras' access points ({@link WifiSearcher#scheduleSearch}).
 * kind 2 - ({@link WifiScanReceiver}) the scan results had no camera access point: scan again later.
 * kind 3 - ({@link DispatchRunnable} kind 4) the SSDP search ended because a camera was found: the
 *          search's busy indicator goes off, the connection goes on.
 */
public final class UiRunnable implements Runnable {
    public static final String PTP_SERVICE = "_ptp._tcp.local.";
    /** How long one mDNS round listens. */
    public static final long MDNS_LISTEN_MS = 12000L;
    /** Android allows only a few scans a minute. */
    public static final int RESCAN_DELAY_MS = 8000;

    public final WifiSearcher searcher;
    public final int kind;

    public UiRunnable(WifiSearcher searcher, int kind) {
        this.searcher = searcher;
        this.kind = kind;
    }

    @Override
    public final void run() {
        final WifiSearcher searcher = this.searcher;
        if (this.kind == 0) {
            searcher.searchCameras();
            return;
        }
        if (this.kind == 2) {
            searcher.scheduleSearch(RESCAN_DELAY_MS);
            return;
        }
        if (this.kind == 3) {
            if (searcher.getCallbacks() != null) {
                searcher.getCallbacks().setUpdating(false, false);
            }
            return;
        }
        if (!searcher.getSearching() || searcher.getStopRequested()) {
            return;
        }
        WifiManager wifiManager = searcher.getWifiManager();
        InetAddress local = null;
        if (searcher.getWifiHelper() != null && searcher.getWifiHelper().isWifiApEnabled()) {
            try {
                local = InetAddress.getByName(searcher.getCallbacks().activity.cameraApp.findLocalIp(null));
            } catch (IOException ignored) {
            }
        } else if (wifiManager != null) {
            WifiInfo info = wifiManager.getConnectionInfo();
            int ip = info != null ? info.getIpAddress() : 0;
            if (ip != 0) {
                byte[] address = {(byte) ip, (byte) (ip >> 8), (byte) (ip >> 16), (byte) (ip >> 24)};
                try {
                    local = InetAddress.getByAddress(address);
                } catch (IOException ignored) {
                }
            }
        }
        searcher.setResolvedAddress(local);
        final int startCount = searcher.getStartCount();

        if (local != null) {
            Thread ssdp = new Thread(new DispatchRunnable(4, searcher), "SsdpSearch");
            searcher.setSearchThread(ssdp);
            ssdp.start();

            final InetAddress mdnsAddress = local;
            Thread mdns = new Thread(() -> listenMdns(searcher, mdnsAddress, startCount), "MdnsSearch");
            searcher.setConnectThread(mdns);
            mdns.start();
        }
        searcher.scheduleSearch(0);
    }

    /** Listens for PTP/IP cameras announcing themselves until one is found, the search stops or a round ends. */
    static void listenMdns(WifiSearcher searcher, InetAddress local, int startCount) {
        JmDNS jmdns = null;
        try {
            jmdns = JmDNS.create(local);
            jmdns.addServiceListener(PTP_SERVICE, searcher.getWifiCallback());
            Object lock = WifiSearcher.Companion.getSearchLock();
            long end = System.currentTimeMillis() + MDNS_LISTEN_MS;
            synchronized (lock) {
                while (searcher.getSearching() && !searcher.getStopRequested() && startCount == searcher.getStartCount()
                        && !Thread.currentThread().isInterrupted()) {
                    long wait = end - System.currentTimeMillis();
                    if (wait <= 0) {
                        break;
                    }
                    lock.wait(wait);
                }
            }
        } catch (IOException e) {
            Log.d(searcher.getTag(), "mdns: " + e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            if (jmdns != null) {
                try {
                    jmdns.removeServiceListener(PTP_SERVICE, searcher.getWifiCallback());
                    jmdns.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
