/*
 * Sends binder transactions through a wrapped IBinder, stamping each request with the stored
 * descriptor. Callers get a request parcel from newRequestParcel or obtainRequestParcel, which
 * write the interface token, fill it, then hand it to a transact helper with a transaction code.
 * Every helper recycles the request parcel. The helpers that return a reply hand ownership of it
 * to the caller, while the void helpers recycle it themselves. The mode field is read by asBinder,
 * newRequestParcel and transactAndRecycle, but each mode value takes the same path in them.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Shared base for binder proxies (request parcels, transact helpers, asBinder). */
public abstract class RemoteProxy implements IInterface {
  public final int mode;
  public final IBinder binder;
  public final String descriptor;

  public RemoteProxy(IBinder binder, String descriptor, int mode) {
    this.binder = binder;
    this.descriptor = descriptor;
    this.mode = mode;
  }

  /**
   * Performs a synchronous call (flags 0), and readException rethrows any exception the remote
   * side wrote into the reply. A RuntimeException recycles the reply before propagating. On
   * success the caller must read and then recycle the returned reply.
   */
  public Parcel transactAndReadResult(Parcel data, int code) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      binder.transact(code, data, reply, 0);
      reply.readException();
    } catch (RuntimeException ex) {
      reply.recycle();
      throw ex;
    } finally {
      data.recycle();
    }
    return reply;
  }

  @Override
  public final IBinder asBinder() {
    // Every mode value, listed or not, returns the same wrapped binder.
    switch (mode) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      default:
        return binder;
    }
  }

  /**
   * Both parcels are recycled in the finally block. Any throwable, including a checked
   * RemoteException, is rethrown unchecked through sneakyThrow, so this method declares no throws
   * clause.
   */
  public void transactAndReadVoid(Parcel data, int code) {
    try {
      Parcel reply = Parcel.obtain();
      try {
        binder.transact(code, data, reply, 0);
        reply.readException();
      } finally {
        data.recycle();
        reply.recycle();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Follows the same contract as transactAndReadResult: the caller owns and recycles the returned
   * reply.
   */
  public Parcel transactAndReadAnswer(Parcel data, int code) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      binder.transact(code, data, reply, 0);
      reply.readException();
    } catch (RuntimeException ex) {
      reply.recycle();
      throw ex;
    } finally {
      data.recycle();
    }
    return reply;
  }

  /**
   * Each mode branch, and the fallthrough, builds an identical parcel carrying the descriptor
   * token.
   */
  public Parcel newRequestParcel() {
    if (mode == 1) {
      Parcel data = Parcel.obtain();
      data.writeInterfaceToken(descriptor);
      return data;
    }
    if (mode == 2) {
      Parcel data = Parcel.obtain();
      data.writeInterfaceToken(descriptor);
      return data;
    }
    if (mode == 3) {
      Parcel data = Parcel.obtain();
      data.writeInterfaceToken(descriptor);
      return data;
    }
    if (mode == 5) {
      Parcel data = Parcel.obtain();
      data.writeInterfaceToken(descriptor);
      return data;
    }
    if (mode == 6) {
      Parcel data = Parcel.obtain();
      data.writeInterfaceToken(descriptor);
      return data;
    }
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken(descriptor);
    return data;
  }

  /**
   * Follows the same contract as transactAndReadResult.
   */
  public Parcel transactAndReadParcel(Parcel data, int code) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      binder.transact(code, data, reply, 0);
      reply.readException();
    } catch (RuntimeException ex) {
      reply.recycle();
      throw ex;
    } finally {
      data.recycle();
    }
    return reply;
  }

  /**
   * Behaves like transactAndReadVoid. Modes 2, 3 and 6 run exactly the same steps as the final
   * path.
   */
  public void transactAndRecycle(Parcel data, int code) {
    try {
      if (mode == 2) {
        Parcel reply = Parcel.obtain();
        try {
          binder.transact(code, data, reply, 0);
          reply.readException();
        } finally {
          data.recycle();
          reply.recycle();
        }
        return;
      }
      if (mode == 3) {
        Parcel reply = Parcel.obtain();
        try {
          binder.transact(code, data, reply, 0);
          reply.readException();
        } finally {
          data.recycle();
          reply.recycle();
        }
        return;
      }
      if (mode == 6) {
        Parcel reply = Parcel.obtain();
        try {
          binder.transact(code, data, reply, 0);
          reply.readException();
        } finally {
          data.recycle();
          reply.recycle();
        }
        return;
      }
      Parcel reply = Parcel.obtain();
      try {
        binder.transact(code, data, reply, 0);
        reply.readException();
      } finally {
        data.recycle();
        reply.recycle();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Always uses transaction code 2 with flag 1, which is FLAG_ONEWAY. No reply parcel is passed,
   * so the call returns without waiting for the remote side. The request is recycled even if
   * transact throws.
   */
  public void sendOneway(Parcel data) throws RemoteException {
    try {
      binder.transact(2, data, null, 1);
    } finally {
      data.recycle();
    }
  }

  /**
   * Works like sendOneway but takes the caller's code, and any throwable is rethrown unchecked.
   */
  public void sendOnewayWithCode(Parcel data, int code) {
    try {
      try {
        binder.transact(code, data, null, 1);
      } finally {
        data.recycle();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Follows the same contract as transactAndReadResult.
   */
  public Parcel transactAndReadBody(Parcel data, int code) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      binder.transact(code, data, reply, 0);
      reply.readException();
    } catch (RuntimeException ex) {
      reply.recycle();
      throw ex;
    } finally {
      data.recycle();
    }
    return reply;
  }

  public Parcel obtainRequestParcel() {
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken(descriptor);
    return data;
  }

  /**
   * Follows the same contract as transactAndReadResult.
   */
  public Parcel transactAndReadReply(Parcel data, int code) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      binder.transact(code, data, reply, 0);
      reply.readException();
    } catch (RuntimeException ex) {
      reply.recycle();
      throw ex;
    } finally {
      data.recycle();
    }
    return reply;
  }

  /** Rethrows any throwable, including checked ones, without declaring it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so the original throwable propagates unchanged. The
    // RuntimeException return type lets callers write "throw sneakyThrow(t)", which marks that
    // path as ending.
    throw (T) thrown;
  }
}
