// Stand-in for play-services-base's per-client connection state of GoogleApiManager (R8-renamed, no public API;
// not billing's despite the package name the app's R8 gave it): the manager, the client and its ApiKey, the
// account accessor and scopes once signed in, whether the client is connected, and the last failure.
package billing;

import com.google.android.gms.common.ConnectionResult;

public final class ServiceConnectionState {
    public final Object manager;
    public final Object client;
    public final Object apiKey;
    public Object accountAccessor;
    public Object scopes;
    public boolean connected;
    public ConnectionResult lastFailure;

    public ServiceConnectionState(Object manager, Object client, Object apiKey) {
        this.manager = manager;
        this.client = client;
        this.apiKey = apiKey;
    }

    public void onConnectionFailed(ConnectionResult result) {
        this.connected = false;
        this.lastFailure = result;
    }
}
