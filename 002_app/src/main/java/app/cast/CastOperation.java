/*
 * Sends one-way requests for a namespace to a cast service proxy, and the kind chooses which: the
 * MessageCallback constructor gives kind 0 and the CastCallbackImpl constructor gives kind 1.
 * accept receives the client implementation and a task source. It builds parcels holding the
 * namespace plus fresh metadata and completes the task with null right after sending, without
 * waiting for a reply. Both paths first check that the shared CastClient's connectionState is not
 * 1.
 */
package app.cast;

import android.content.Context;
import android.os.Parcel;

import app.ipc.RemoteProxy;
import remote.RemoteCall;
import tasks.TaskSource;

import com.google.android.gms.common.api.ApiMetadata;
import com.google.android.gms.internal.cast.MetadataFactory;
import com.google.android.gms.internal.cast.ParcelHelper;

import callbacks.CastCallbackImpl;

import castimpl.CastClientImpl;
import castimpl.CastProxy;

import common.Checks;

public final class CastOperation implements RemoteCall {
    /**
     * This is 0 from the MessageCallback constructor and 1 from the CastCallbackImpl one. Any
     * other value would also take the default branch in accept.
     */
    public final int kind;
    public final CastClient client;
    public final MessageCallback callback;
    public final String namespace;

    public CastOperation(CastClient castClient, MessageCallback callback, String namespace) {
        this.kind = 0;
        this.client = castClient;
        this.callback = callback;
        this.namespace = namespace;
    }

    public CastOperation(CastClient castClient, String namespace, CastCallbackImpl castCallbackImpl) {
        this.kind = 1;
        this.client = castClient;
        this.namespace = namespace;
        this.callback = castCallbackImpl;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        int i = this.kind;
        TaskSource taskSource = (TaskSource) obj2;
        CastClientImpl castClientImpl = (CastClientImpl) obj;
        switch (i) {
            case 0:
                // Kind 0 sends code 12 only when a callback is set. With a null callback nothing
                // goes out, but the task is still completed with null.
                Checks.checkState("Not active connection", client.connectionState != 1);
                if (callback != null) {
                    RemoteProxy proxy = (CastProxy) castClientImpl.getService();
                    ApiMetadata metadata = MetadataFactory.create();
                    Parcel zzde = proxy.obtainRequestParcel();
                    zzde.writeString(this.namespace);
                    ParcelHelper.writeMetadata(zzde, metadata);
                    proxy.sendOnewayWithCode(zzde, 12);
                }
                taskSource.setResult(null);
                return;
            default:
                Checks.checkState("Not active connection", client.connectionState != 1);
                Context context = castClientImpl.context;
                ApiMetadata metadata2 = MetadataFactory.create();
                RemoteProxy proxy2 = (CastProxy) castClientImpl.getService();
                Parcel zzde2 = proxy2.obtainRequestParcel();
                String namespace = this.namespace;
                zzde2.writeString(namespace);
                ParcelHelper.writeMetadata(zzde2, metadata2);
                // Kind 1 always sends code 12. When a callback is present it then sends code 11
                // with the same namespace and the same metadata object, so a call with a callback
                // makes two sends in that order.
                proxy2.sendOnewayWithCode(zzde2, 12);
                if (callback != null) {
                    RemoteProxy proxy3 = (CastProxy) castClientImpl.getService();
                    Parcel zzde3 = proxy3.obtainRequestParcel();
                    zzde3.writeString(namespace);
                    ParcelHelper.writeMetadata(zzde3, metadata2);
                    proxy3.sendOnewayWithCode(zzde3, 11);
                }
                taskSource.setResult(null);
                return;
        }
    }
}
