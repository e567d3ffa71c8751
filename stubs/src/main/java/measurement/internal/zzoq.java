// Stand-in for a play-services-measurement parcel (zzoq in measurement 133005; see package-info): the payload the measurement service hands an app.flags.EventListener (onEvent), carried
// as a Bundle.
package measurement.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class zzoq extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzoq> CREATOR = new Parcelable.Creator<zzoq>() {
        @Override
        public zzoq createFromParcel(Parcel parcel) {
            Bundle values = null;
            int end = SafeParcelReader.validateObjectHeader(parcel);
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                if (SafeParcelReader.getFieldId(header) == 1) {
                    values = SafeParcelReader.createBundle(parcel, header);
                } else {
                    SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new zzoq(values);
        }

        @Override
        public zzoq[] newArray(int size) {
            return new zzoq[size];
        }
    };

    public final Bundle p;

    public zzoq(Bundle values) {
        this.p = values != null ? values : new Bundle();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBundle(parcel, 1, p, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
