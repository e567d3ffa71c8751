/*
 * Binder proxy for ListCallback. onListReceived writes the list into a request parcel obtained
 * from RemoteProxy and hands that parcel to sendOneway. The descriptor and transaction type are
 * passed straight to the base class.
 */
package app.flags;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.ipc.RemoteProxy;

import java.util.List;

public final class ListenerProxy extends RemoteProxy implements ListCallback {
  public ListenerProxy(IBinder obj, String descriptor, int transactionType) {
    super(obj, descriptor, transactionType);
  }

  @Override
  public final void onListReceived(List list) throws RemoteException {
    Parcel parcel = this.obtainRequestParcel();
    parcel.writeTypedList(list);
    this.sendOneway(parcel);
  }
}
