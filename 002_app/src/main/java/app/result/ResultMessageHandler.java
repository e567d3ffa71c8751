/*
 * Handler that dispatches on msg.what. Value 1 carries a Pair of a ResultCallback and a Result,
 * and delivers the result to the callback. Value 2 carries a BasePendingResult and forces it to
 * fail with RESULT_TIMEOUT unless it is already ready. Any other value is logged through Log.wtf
 * and dropped.
 */
package app.result;

import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Pair;

import com.google.android.gms.common.api.Result;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.internal.wearable.k0_2;

import app.ipc.DispatchHandler;

import com.google.android.gms.common.api.ResultCallback;

public final class ResultMessageHandler extends DispatchHandler {
    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        int rawStatus = msg.what;
        if (rawStatus != 1) {
            if (rawStatus != 2) {
                // The capacity is the digit count plus 34, the length of the fixed prefix. For
                // example, what = 7 gives 1 + 34 = 35.
                int length = String.valueOf(rawStatus).length();
                Log.wtf("BasePendingResult", k0_2.r(new StringBuilder(length + 34), "Don't know how to handle message: ", rawStatus), new Exception());
                return;
            }
            ((BasePendingResult) msg.obj).forceFailureUnlessReady(Status.RESULT_TIMEOUT);
            return;
        }
        Pair pair = (Pair) msg.obj;
        ResultCallback callback = (ResultCallback) pair.first;
        Result intermediateResult = (Result) pair.second;
        try {
            callback.onResult(intermediateResult);
        } catch (RuntimeException e) {
            // If the callback throws, the result is passed to BasePendingResult.zal before the
            // same exception is rethrown to the Looper.
            BasePendingResult.zal(intermediateResult);
            throw e;
        }
    }

    public ResultMessageHandler(Looper looper, int i) {
        super(looper, i);
    }
}
