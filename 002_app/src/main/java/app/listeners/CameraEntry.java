/*
 * Mutable record of one camera's Wi-Fi credentials, address, display name, enabled flag and
 * network configuration.
 */
package app.listeners;

import app.billing.WifiConfig;

public final class CameraEntry {
    public String ssid;
    public String password;
    public String address;
    public String name;
    public boolean enabled;
    public WifiConfig wifiConfig;
}
