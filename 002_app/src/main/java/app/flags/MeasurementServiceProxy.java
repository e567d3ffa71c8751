/*
 * Client-side binder proxy for the measurement service interface named in the constructor. Each
 * method writes its arguments into a request parcel in a fixed order and sends it with its own
 * transaction code. Calls that return data read the result from the reply parcel and then recycle
 * that reply. Calls with no result go through transactAndRecycle instead. The write order and the
 * code for each method must stay in step with how the service reads that transaction, or the
 * service will decode the wrong fields.
 */
package app.flags;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.ipc.RemoteProxy;

import com.google.android.gms.internal.measurement.y_2;
import com.google.android.gms.measurement.internal.zzaf;
import measurement.internal.zzah;
import measurement.internal.zzao;
import measurement.internal.zzbg;
import measurement.internal.zzoo;
import measurement.internal.zzpl;
import measurement.internal.zzr;

import java.util.ArrayList;
import java.util.List;

public final class MeasurementServiceProxy extends RemoteProxy implements MeasurementService {
    /**
     * The descriptor must match the interface name the service implements, since binder calls are
     * checked against it on the receiving side.
     */
    public MeasurementServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.measurement.internal.IMeasurementService", 3);
    }

    @Override
    public final List getUserPropertiesForApp(String packageNm, String contextId, boolean includeAll, zzr appInfo) throws RemoteException {
        Parcel parcel = this.obtainRequestParcel();
        parcel.writeString(packageNm);
        parcel.writeString(contextId);
        ClassLoader classLoader = y_2.a;
        // Booleans travel as an int, 1 for true and 0 for false, because the service reads an int
        // at this position.
        parcel.writeInt(includeAll ? 1 : 0);
        y_2.b(parcel, appInfo);
        Parcel reply = this.transactAndReadReply(parcel, 14);
        // The list is built from the reply before recycle, since a recycled parcel's data can no
        // longer be read.
        ArrayList list = reply.createTypedArrayList(zzpl.CREATOR);
        reply.recycle();
        return list;
    }

    @Override
    public final void setUserProperty(zzpl property, zzr appInfo) {
        Parcel parcel = this.obtainRequestParcel();
        y_2.b(parcel, property);
        y_2.b(parcel, appInfo);
        this.transactAndRecycle(parcel, 2);
    }

    @Override
    public final void clearData(zzr appInfo) {
        Parcel parcel = this.obtainRequestParcel();
        y_2.b(parcel, appInfo);
        this.transactAndRecycle(parcel, 25);
    }

    @Override
    public final zzao getSessionInfo(zzr appInfo) throws RemoteException {
        Parcel parcel = this.obtainRequestParcel();
        y_2.b(parcel, appInfo);
        Parcel reply = this.transactAndReadReply(parcel, 21);
        zzao sessionInfo = (zzao) y_2.a(reply, zzao.CREATOR);
        reply.recycle();
        return sessionInfo;
    }

    @Override
    public final void setDefaultEventParameters(Bundle bundle, zzr appInfo) {
        Parcel parcel = this.obtainRequestParcel();
        y_2.b(parcel, bundle);
        y_2.b(parcel, appInfo);
        this.transactAndRecycle(parcel, 19);
    }

    @Override
    public final String getAppInstanceId(zzr appInfo) throws RemoteException {
        Parcel parcel = this.obtainRequestParcel();
        y_2.b(parcel, appInfo);
        Parcel reply = this.transactAndReadReply(parcel, 11);
        String instanceId = reply.readString();
        reply.recycle();
        return instanceId;
    }

    @Override
    public final List getConditionalUserProperties(String appId, String packageNm, zzr appInfo) throws RemoteException {
        Parcel parcel = this.obtainRequestParcel();
        parcel.writeString(appId);
        parcel.writeString(packageNm);
        y_2.b(parcel, appInfo);
        Parcel reply = this.transactAndReadReply(parcel, 16);
        ArrayList list = reply.createTypedArrayList(zzah.CREATOR);
        reply.recycle();
        return list;
    }

    @Override
    public final void resetAnalyticsData(zzr appInfo) {
        Parcel parcel = this.obtainRequestParcel();
        y_2.b(parcel, appInfo);
        this.transactAndRecycle(parcel, 20);
    }

    @Override
    public final void logEvent(zzbg event, zzr appInfo) {
        Parcel parcel = this.obtainRequestParcel();
        y_2.b(parcel, event);
        y_2.b(parcel, appInfo);
        this.transactAndRecycle(parcel, 1);
    }

    @Override
    public final void logEventAtTime(long timestamp, String name, String origin, String appId) {
        Parcel parcel = this.obtainRequestParcel();
        parcel.writeLong(timestamp);
        parcel.writeString(name);
        parcel.writeString(origin);
        parcel.writeString(appId);
        this.transactAndRecycle(parcel, 10);
    }

    @Override
    public final void beginSession(zzr appInfo) {
        Parcel parcel = this.obtainRequestParcel();
        y_2.b(parcel, appInfo);
        this.transactAndRecycle(parcel, 6);
    }

    @Override
    public final void endSession(zzr appInfo) {
        Parcel parcel = this.obtainRequestParcel();
        y_2.b(parcel, appInfo);
        this.transactAndRecycle(parcel, 26);
    }

    @Override
    public final void initializeApp(zzr appInfo) {
        Parcel parcel = this.obtainRequestParcel();
        y_2.b(parcel, appInfo);
        this.transactAndRecycle(parcel, 18);
    }

    @Override
    public final void unregisterApp(zzr appInfo) {
        Parcel parcel = this.obtainRequestParcel();
        y_2.b(parcel, appInfo);
        this.transactAndRecycle(parcel, 4);
    }

    @Override
    public final void configureApp(zzr appInfo, zzaf config) {
        Parcel parcel = this.obtainRequestParcel();
        y_2.b(parcel, appInfo);
        y_2.b(parcel, config);
        this.transactAndRecycle(parcel, 30);
    }

    @Override
    public final byte[] computeEventPayload(zzbg event, String appId) throws RemoteException {
        Parcel parcel = this.obtainRequestParcel();
        y_2.b(parcel, event);
        parcel.writeString(appId);
        Parcel reply = this.transactAndReadReply(parcel, 9);
        byte[] payload = reply.createByteArray();
        reply.recycle();
        return payload;
    }

    @Override
    public final void retrieveEventData(zzr appInfo, Bundle requestedFields, ListCallback listCallback) {
        Parcel parcel = this.obtainRequestParcel();
        y_2.b(parcel, appInfo);
        y_2.b(parcel, requestedFields);
        y_2.c(parcel, listCallback);
        this.transactAndRecycle(parcel, 31);
    }

    @Override
    public final List getConditionalUserPropertiesForOrigin(String appId, String origin, String prefix) throws RemoteException {
        Parcel parcel = this.obtainRequestParcel();
        // The first argument is never sent; the service always receives null.
        parcel.writeString(null);
        parcel.writeString(origin);
        parcel.writeString(prefix);
        Parcel parcel2 = this.transactAndReadReply(parcel, 17);
        ArrayList list = parcel2.createTypedArrayList(zzah.CREATOR);
        parcel2.recycle();
        return list;
    }

    @Override
    public final List getUserProperties(String appId, String origin, String prefix, boolean includeAll) throws RemoteException {
        Parcel parcel = this.obtainRequestParcel();
        // The first argument is never sent; the service always receives null.
        parcel.writeString(null);
        parcel.writeString(origin);
        parcel.writeString(prefix);
        ClassLoader classLoader = y_2.a;
        parcel.writeInt(includeAll ? 1 : 0);
        Parcel reply = this.transactAndReadReply(parcel, 15);
        ArrayList list = reply.createTypedArrayList(zzpl.CREATOR);
        reply.recycle();
        return list;
    }

    @Override
    public final void logConditionalUserProperty(zzah conditionalProperty, zzr appInfo) {
        Parcel parcel = this.obtainRequestParcel();
        y_2.b(parcel, conditionalProperty);
        y_2.b(parcel, appInfo);
        this.transactAndRecycle(parcel, 12);
    }

    @Override
    public final void unregisterClient(zzr appInfo) {
        Parcel parcel = this.obtainRequestParcel();
        y_2.b(parcel, appInfo);
        this.transactAndRecycle(parcel, 27);
    }

    @Override
    public final void registerListener(zzr appInfo, zzoo options, EventListener eventListener) {
        Parcel parcel = this.obtainRequestParcel();
        y_2.b(parcel, appInfo);
        y_2.b(parcel, options);
        y_2.c(parcel, eventListener);
        this.transactAndRecycle(parcel, 29);
    }
}
