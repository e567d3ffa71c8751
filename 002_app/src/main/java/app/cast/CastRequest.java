/*
 * Sends a target and payload string to the cast service after checking that the client's
 * connectionState is 3. Kind 0 tags the request with a new id from the client's requestIds counter
 * and parks the task in pendingCallbacks under that id, leaving it incomplete. Any other kind
 * sends a code 14 request and stores the task as the client's pendingConnect under the client
 * lock.
 */
package app.cast;

import android.content.Context;
import android.os.Parcel;
import android.os.RemoteException;

import app.ipc.RemoteProxy;
import remote.RemoteCall;
import tasks.TaskSource;

import com.google.android.gms.common.api.ApiMetadata;
import com.google.android.gms.internal.cast.MetadataFactory;
import com.google.android.gms.internal.cast.ParcelHelper;

import castimpl.CastClientImpl;
import castimpl.CastProxy;

import common.Checks;

import java.util.HashMap;

public final class CastRequest implements RemoteCall {
    public final int kind;
    public final CastClient client;
    public final String target;
    public final String payload;

    public CastRequest(CastClient castClient, String target, String payload, int kind) {
        this.kind = kind;
        this.client = castClient;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        int i = this.kind;
        CastClient castClient = this.client;
        TaskSource taskSource = (TaskSource) obj2;
        switch (i) {
            case 0:
                String str = this.target;
                String str2 = this.payload;
                CastClientImpl castClientImpl = (CastClientImpl) obj;
                HashMap hashMap = castClient.pendingCallbacks;
                // The id is taken before the state check, so a call that fails the check still
                // advances the counter. For example, a counter at 0 hands out id 1.
                long incrementAndGet = castClient.requestIds.incrementAndGet();
                Checks.checkState("Not connected to device", castClient.connectionState == 3);
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    // The task goes into the map before the send. The same id is written into the
                    // parcel after target and payload, ahead of the metadata.
                    hashMap.put(Long.valueOf(incrementAndGet), taskSource);
                    Context context = castClientImpl.context;
                    ApiMetadata metadata = MetadataFactory.create();
                    RemoteProxy proxy = (CastProxy) castClientImpl.getService();
                    Parcel zzde = proxy.obtainRequestParcel();
                    zzde.writeString(str);
                    zzde.writeString(str2);
                    zzde.writeLong(incrementAndGet);
                    ParcelHelper.writeMetadata(zzde, metadata);
                    proxy.sendOnewayWithCode(zzde, 9);
                    return;
                } catch (RemoteException e) {
                    hashMap.remove(Long.valueOf(incrementAndGet));
                    taskSource.setException(e);
                    return;
                }
            default:
                CastClientImpl castClientImpl2 = (CastClientImpl) obj;
                String str3 = this.target;
                String str4 = this.payload;
                Checks.checkState("Not connected to device", castClient.connectionState == 3);
                RemoteProxy proxy2 = (CastProxy) castClientImpl2.getService();
                ApiMetadata metadata2 = MetadataFactory.create();
                Parcel zzde2 = proxy2.obtainRequestParcel();
                zzde2.writeString(str3);
                zzde2.writeString(str4);
                // A fixed int 0 follows the two strings in this parcel, before the metadata.
                zzde2.writeInt(0);
                ParcelHelper.writeMetadata(zzde2, metadata2);
                proxy2.sendOnewayWithCode(zzde2, 14);
                // Under the lock, an existing pendingConnect causes reportError(2477) before it is
                // overwritten, so only the latest task stays pending.
                synchronized (castClient.lock) {
                    if (castClient.pendingConnect != null) {
                        castClient.reportError(2477);
                    }
                    castClient.pendingConnect = taskSource;
                }
                return;
        }
    }
}
