package apiclient;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for play-services-base's GoogleApiManager internals that app.billing.BillingHelper reaches by their
 * R8 names (there is no public API for them), and that app.runnable.MultiTaskRunnable reaches too: the
 * connection entry of each API, by its ApiKey, the handler the manager runs its work on, and the report of a
 * failure that won't be resolved.
 */
public class ApiManager {
    public final Map clients = new ConcurrentHashMap();
    public final Handler handler;

    public ApiManager() {
        this(new Handler(Looper.getMainLooper()));
    }

    public ApiManager(Handler handler) {
        this.handler = handler;
    }

    /** A client's connection failed for good: the manager's handler is told (message 5, arg1 the client id). */
    public void reportFailure(ConnectionResult result, int clientId) {
        handler.sendMessage(handler.obtainMessage(5, clientId, 0, result));
    }
}
