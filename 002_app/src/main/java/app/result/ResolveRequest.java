/*
 * Pairs a ConnectionResult with an integer error code. The result is passed through
 * Preconditions.checkNotNull before it is stored.
 */
package app.result;

import com.google.android.gms.common.ConnectionResult;

import util.Preconditions;

public final class ResolveRequest {

    public final ConnectionResult result;
    public final int errorCode;

    public ResolveRequest(ConnectionResult _result, int _errorCode) {
        Preconditions.checkNotNull(_result);
        result = _result;
        errorCode = _errorCode;
    }
}
