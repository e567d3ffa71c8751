/*
 * Binder interface with a single remote callback that receives a zzoq payload.
 */
package app.flags;

import android.os.IInterface;
import android.os.RemoteException;

import measurement.internal.zzoq;

public interface EventListener extends IInterface
{
	void onEvent(zzoq payload) throws RemoteException;
}
