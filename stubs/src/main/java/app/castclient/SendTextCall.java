// Stand-in for the Cast SDK's internal send-text-message call (R8-renamed, no public API): logs the message
// it would send on the namespace.
package app.castclient;

import android.util.Log;

public final class SendTextCall implements Runnable {
    public final CastClient client;
    public final String namespace;
    public final String message;
    public final int kind;

    public SendTextCall(CastClient client, String namespace, String message, int kind) {
        this.client = client;
        this.namespace = namespace;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public void run() {
        Log.d(CastClient.LOGGER.tag, "text message on " + namespace + ": " + message);
    }
}
