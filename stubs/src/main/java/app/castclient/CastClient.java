// Stand-in for the Cast SDK's internal Cast client (R8-renamed, no public API). No Cast device is reachable
// here: a call runs its runner (which logs the message) and completes at once.
package app.castclient;

import app.apicall.CallBuilder;
import app.castinternal.ChannelLogger;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class CastClient extends CastClientApi {
    public static final ChannelLogger LOGGER = new ChannelLogger("CastClientImpl", null);

    public Task<Void> execute(int method, CallBuilder call) {
        if (call.runner instanceof Runnable) {
            ((Runnable) call.runner).run();
        }
        return Tasks.forResult(null);
    }
}
