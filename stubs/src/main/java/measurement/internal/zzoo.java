// Stand-in for play-services-measurement's upload-eligibility parcel (zzoo in measurement 133005; see
// package-info): the client types (app.flags.ClientType ordinals) an upload request is for.
package measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

import app.flags.ClientType;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class zzoo extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzoo> CREATOR = new Parcelable.Creator<zzoo>() {
        @Override
        public zzoo createFromParcel(Parcel parcel) {
            List<Integer> types = new ArrayList<>();
            int end = SafeParcelReader.validateObjectHeader(parcel);
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                if (SafeParcelReader.getFieldId(header) == 1) {
                    types = SafeParcelReader.createIntegerList(parcel, header);
                } else {
                    SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new zzoo(types);
        }

        @Override
        public zzoo[] newArray(int size) {
            return new zzoo[size];
        }
    };

    public final List<Integer> p;

    public zzoo(List<Integer> clientTypes) {
        this.p = clientTypes;
    }

    /** A request for one client type. */
    public static zzoo r(ClientType type) {
        return new zzoo(Collections.singletonList(type.ordinal()));
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeIntegerList(parcel, 1, p, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
