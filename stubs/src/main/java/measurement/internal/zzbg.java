// Stand-in for play-services-measurement's EventParcel (zzbg in measurement 133005; see package-info): one
// logged event, its parameters, origin and time.
package measurement.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class zzbg extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzbg> CREATOR = new Parcelable.Creator<zzbg>() {
        @Override
        public zzbg createFromParcel(Parcel parcel) {
            String name = null;
            Bundle params = null;
            String origin = null;
            long timestamp = 0L;
            int end = SafeParcelReader.validateObjectHeader(parcel);
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 2: name = SafeParcelReader.createString(parcel, header); break;
                    case 3: params = SafeParcelReader.createBundle(parcel, header); break;
                    case 4: origin = SafeParcelReader.createString(parcel, header); break;
                    case 5: timestamp = SafeParcelReader.readLong(parcel, header); break;
                    default: SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new zzbg(name, params, origin, timestamp);
        }

        @Override
        public zzbg[] newArray(int size) {
            return new zzbg[size];
        }
    };

    public final String name;
    public final Bundle params;
    public final String origin;
    public final long timestamp;

    public zzbg(String name, Bundle params, String origin, long timestamp) {
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.timestamp = timestamp;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, name, false);
        SafeParcelWriter.writeBundle(parcel, 3, params, false);
        SafeParcelWriter.writeString(parcel, 4, origin, false);
        SafeParcelWriter.writeLong(parcel, 5, timestamp);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
