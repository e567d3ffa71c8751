package client;

/**
 * Stands in for Play Core's AppUpdateOptions (R8 renamed): the update type, 0 flexible or 1 immediate.
 */
public final class ConnectResult {
    public final int type;

    private ConnectResult(int type) {
        this.type = type;
    }

    /** AppUpdateOptions.defaultOptions(type). */
    public static ConnectResult forType(int type) {
        return new ConnectResult(type);
    }
}
