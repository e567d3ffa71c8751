package apiclient;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for play-services-base's GoogleApiManager internals that app.billing.BillingHelper reaches by their
 * R8 names (there is no public API for them): the connection entry of each API, by its ApiKey, and the handler
 * the manager runs its work on.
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
}
