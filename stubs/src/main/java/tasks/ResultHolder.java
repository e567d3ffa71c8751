// Stand-in for a Play services result class (R8-renamed, no public API) that carries one value, which
// app.flags.FlagType's PendingResultUtil.ResultConverter unwraps.
package tasks;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class ResultHolder implements Result {
    public final Status status;
    public final Object value;

    public ResultHolder(Status status, Object value) {
        this.status = status;
        this.value = value;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
