/*
 * StatusListener that, once a pending result completes, removes that result from its owner's
 * pendingResults map. The incoming Status is ignored, so success and failure are handled the same
 * way.
 */
package app.result;

import com.google.android.gms.common.api.PendingResult.StatusListener;

import callbacks.FutureCallbackHolder;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Objects;

import java.util.Map;

public final class PendingRemoval implements StatusListener {

    public final BasePendingResult result;
    public final FutureCallbackHolder owner;

    public PendingRemoval(FutureCallbackHolder _owner, BasePendingResult basePendingResult) {
        result = basePendingResult;
        // A null owner is rejected here at construction, rather than at completion when the
        // removal would need it. The result itself is not checked.
        owner = Objects.requireNonNull(_owner);
    }

    @Override
    public final void onComplete(Status status) {
        ((Map) owner.pendingResults).remove(result);
    }
}
