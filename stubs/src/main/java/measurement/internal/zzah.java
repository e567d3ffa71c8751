// Stand-in for play-services-measurement's ConditionalUserPropertyParcel (zzah in measurement 133005; see
// package-info): a user property set on a condition, for an app (p), from an origin (q).
package measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class zzah extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzah> CREATOR = new Parcelable.Creator<zzah>() {
        @Override
        public zzah createFromParcel(Parcel parcel) {
            String packageName = null;
            String origin = null;
            zzpl property = null;
            long creationTimestamp = 0L;
            boolean active = false;
            int end = SafeParcelReader.validateObjectHeader(parcel);
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 2: packageName = SafeParcelReader.createString(parcel, header); break;
                    case 3: origin = SafeParcelReader.createString(parcel, header); break;
                    case 4: property = SafeParcelReader.createParcelable(parcel, header, zzpl.CREATOR); break;
                    case 5: creationTimestamp = SafeParcelReader.readLong(parcel, header); break;
                    case 6: active = SafeParcelReader.readBoolean(parcel, header); break;
                    default: SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new zzah(packageName, origin, property, creationTimestamp, active);
        }

        @Override
        public zzah[] newArray(int size) {
            return new zzah[size];
        }
    };

    /** The app's package name. */
    public final String p;
    /** The origin that set it. */
    public final String q;
    /** The property; its value is null when the property is being cleared. */
    public final zzpl r;
    public final long s;
    public final boolean t;

    public zzah(String packageName, String origin, zzpl property, long creationTimestamp, boolean active) {
        this.p = packageName;
        this.q = origin;
        this.r = property;
        this.s = creationTimestamp;
        this.t = active;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, p, false);
        SafeParcelWriter.writeString(parcel, 3, q, false);
        SafeParcelWriter.writeParcelable(parcel, 4, r, flags, false);
        SafeParcelWriter.writeLong(parcel, 5, s);
        SafeParcelWriter.writeBoolean(parcel, 6, t);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
