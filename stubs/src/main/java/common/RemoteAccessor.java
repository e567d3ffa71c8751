// Stand-in for play-services-base's IAccountAccessor proxy (R8-renamed, no public API): the remote account
// accessor behind a binder.
package common;

import android.os.IBinder;

public final class RemoteAccessor implements AccountAccessor {
    public final IBinder binder;
    public final String descriptor;
    public final int mode;

    public RemoteAccessor(IBinder binder, String descriptor, int mode) {
        this.binder = binder;
        this.descriptor = descriptor;
        this.mode = mode;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }
}
