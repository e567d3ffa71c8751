// Stand-in for a play-services-wearable result class (R8-renamed, no public API) that carries one value (q),
// which app.flags.FlagType2's PendingResultUtil.ResultConverter unwraps.
package s4;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class c_2 implements Result {
    public final Status status;
    public final Object q;

    public c_2(Status status, Object q) {
        this.status = status;
        this.q = q;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
