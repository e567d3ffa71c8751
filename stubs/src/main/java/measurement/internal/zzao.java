// Stand-in for a play-services-measurement parcel (zzao in measurement 133005; see package-info): the session and consent state the measurement service reports for an app (getSessionInfo), carried
// as a Bundle.
package measurement.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class zzao extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzao> CREATOR = new Parcelable.Creator<zzao>() {
        @Override
        public zzao createFromParcel(Parcel parcel) {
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
            return new zzao(values);
        }

        @Override
        public zzao[] newArray(int size) {
            return new zzao[size];
        }
    };

    public final Bundle p;

    public zzao(Bundle values) {
        this.p = values != null ? values : new Bundle();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBundle(parcel, 1, p, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
