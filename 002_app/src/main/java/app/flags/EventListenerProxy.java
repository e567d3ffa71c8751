/*
 * Client side of EventListener: onEvent obtains a request parcel from RemoteProxy, passes it with
 * the payload to y_2.b, and sends it one-way, so the caller does not wait for a reply.
 */
package app.flags;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.ipc.RemoteProxy;

import measurement.internal.zzoq;

public final class EventListenerProxy extends RemoteProxy implements EventListener
{
	@Override
	public final void onEvent(zzoq payload) throws RemoteException
	{
		Parcel parcel = obtainRequestParcel();
		com.google.android.gms.internal.measurement.y_2.b(parcel,payload);
		sendOneway(parcel);
	}

	public EventListenerProxy(IBinder binder, String descriptor, int code)
	{
		super(binder,descriptor,code);
	}
}
