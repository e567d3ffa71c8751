// Stand-in for play-services-measurement's trigger-URI parcel (zzoh in measurement 133005; see package-info): a
// registered trigger URI (p), when it was registered (q) and its source (r).
package measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class zzoh extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzoh> CREATOR = new Parcelable.Creator<zzoh>() {
        @Override
        public zzoh createFromParcel(Parcel parcel) {
            String uri = null;
            long timestamp = 0L;
            int source = 0;
            int end = SafeParcelReader.validateObjectHeader(parcel);
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1: uri = SafeParcelReader.createString(parcel, header); break;
                    case 2: timestamp = SafeParcelReader.readLong(parcel, header); break;
                    case 3: source = SafeParcelReader.readInt(parcel, header); break;
                    default: SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new zzoh(uri, timestamp, source);
        }

        @Override
        public zzoh[] newArray(int size) {
            return new zzoh[size];
        }
    };

    public final String p;
    public final long q;
    public final int r;

    public zzoh(String uri, long timestamp, int source) {
        this.p = uri;
        this.q = timestamp;
        this.r = source;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, p, false);
        SafeParcelWriter.writeLong(parcel, 2, q);
        SafeParcelWriter.writeInt(parcel, 3, r);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
