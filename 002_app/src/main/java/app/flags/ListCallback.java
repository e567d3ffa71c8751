/*
 * Remote callback interface that receives a list of results, possibly throwing RemoteException.
 */
package app.flags;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ListCallback extends IInterface {
  void onListReceived(List list) throws RemoteException;
}
