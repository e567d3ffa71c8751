package apiclient;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for play-services-base's per-API connection entry of GoogleApiManager (an R8-named internal class):
 * it hears when the client's service could not be bound. Without the Play services back end it keeps the last
 * failure for whoever asks.
 */
public class ApiClientEntry implements GoogleApiClient.OnConnectionFailedListener {
    public ConnectionResult lastFailure;

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        this.lastFailure = result;
    }

    /** The same, with the exception that caused it (app.runnable.MultiTaskRunnable's form). */
    public void onConnectionFailed(ConnectionResult result, Exception cause) {
        onConnectionFailed(result);
    }
}
