/*
 * Abstract base for operations tagged with an integer type. Subclasses deliver to a callback
 * holder, execute against an API client entry, and report exceptions or Status values.
 */
package app.result;

import android.os.DeadObjectException;
import android.os.RemoteException;

import apiclient.ApiClientEntry;

import callbacks.FutureCallbackHolder;

import com.google.android.gms.common.api.Status;

public abstract class ResultCallback {

    public final int type;

    public ResultCallback(int i) {
        type = i;
    }

    public abstract void deliver(FutureCallbackHolder callbackHolder, boolean isCause);

    public abstract void execute(ApiClientEntry entry) throws DeadObjectException;

    public abstract void onError(Exception e);

    public abstract void onStatus(Status status);
    
    public static Status fromRemoteException(RemoteException exception) {
        // Builds a Status with code 19 whose message is the exception's simple class name, a
        // colon, and its localized message. For example, a DeadObjectException with no message
        // yields "DeadObjectException: null".
        return new Status(19, exception.getClass().getSimpleName() + ": " + exception.getLocalizedMessage());
    }
}
