package client;

/**
 * Stands in for Play Core's in-app update manager (com.google.android.play:app-update, AppUpdateManager,
 * R8 renamed), which the app only holds; it is not served here and the Play Store can't run here.
 */
public final class ConnectClient {
}
