package app.billing;

/**
 * The saved Wi-Fi configuration of a camera entry ({@link app.listeners.CameraEntry#wifiConfig});
 * the app stores it with the entry and reads none of it.
 */
public final class WifiConfig {
}
