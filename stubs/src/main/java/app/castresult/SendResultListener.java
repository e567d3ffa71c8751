// Stand-in for the Cast SDK's internal send-result listener (R8-renamed, no public API): logs how sending the
// message with the request id ended.
package app.castresult;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class SendResultListener implements OnCompleteListener<Void> {
    public final Object sink;
    public final long requestId;
    public final int kind;

    public SendResultListener(Object sink, long requestId, int kind) {
        this.sink = sink;
        this.requestId = requestId;
        this.kind = kind;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (!task.isSuccessful()) {
            Log.w("MediaControlChannel", "message " + requestId + " not sent", task.getException());
        }
    }
}
