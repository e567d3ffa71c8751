// Stand-in for play-services-measurement's binder parcel helper (zzbw in the published artifacts, renamed y_2 by
// the app's R8): how the measurement AIDL proxies and stubs in app.flags write and read nullable parcelables and
// interfaces.
package com.google.android.gms.internal.measurement;

import android.os.BadParcelableException;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class y_2 {
    /** The class loader parcelables are read with. */
    public static final ClassLoader a = y_2.class.getClassLoader();

    private y_2() {
    }

    /** Reads a parcelable written by {@link #b}: a presence flag, then the value. */
    public static Parcelable a(Parcel parcel, Parcelable.Creator creator) {
        return parcel.readInt() == 0 ? null : (Parcelable) creator.createFromParcel(parcel);
    }

    /** Writes a nullable parcelable: 0, or 1 followed by the value. */
    public static void b(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }

    /** Writes an interface as its binder (or null). */
    public static void c(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }

    /** Checks that a transaction's data was read to the end. */
    public static void d(Parcel parcel) {
        int left = parcel.dataAvail();
        if (left > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + left);
        }
    }
}
