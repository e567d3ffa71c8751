// Stand-in for play-services-measurement's UserAttributeParcel (zzpl in measurement 133005; see package-info):
// one user property, its value (text, whole number or decimal), origin and time.
package measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class zzpl extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzpl> CREATOR = new Parcelable.Creator<zzpl>() {
        @Override
        public zzpl createFromParcel(Parcel parcel) {
            String name = null;
            long timestamp = 0L;
            Long longValue = null;
            String stringValue = null;
            String origin = null;
            Double doubleValue = null;
            int end = SafeParcelReader.validateObjectHeader(parcel);
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 2: name = SafeParcelReader.createString(parcel, header); break;
                    case 3: timestamp = SafeParcelReader.readLong(parcel, header); break;
                    case 4: longValue = SafeParcelReader.readLongObject(parcel, header); break;
                    case 6: stringValue = SafeParcelReader.createString(parcel, header); break;
                    case 7: origin = SafeParcelReader.createString(parcel, header); break;
                    case 8: doubleValue = SafeParcelReader.readDoubleObject(parcel, header); break;
                    default: SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            Object value = stringValue != null ? stringValue : longValue != null ? longValue : doubleValue;
            return new zzpl(name, timestamp, value, origin);
        }

        @Override
        public zzpl[] newArray(int size) {
            return new zzpl[size];
        }
    };

    public final String name;
    public final long timestamp;
    /** A String, Long or Double; null clears the property. */
    public final Object value;
    public final String origin;

    public zzpl(String name, long timestamp, Object value, String origin) {
        this.name = name;
        this.timestamp = timestamp;
        this.value = value;
        this.origin = origin;
    }

    /** The value (null: the property is cleared). */
    public Object r() {
        return value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, name, false);
        SafeParcelWriter.writeLong(parcel, 3, timestamp);
        SafeParcelWriter.writeLongObject(parcel, 4, value instanceof Long ? (Long) value : null, false);
        SafeParcelWriter.writeString(parcel, 6, value instanceof String ? (String) value : null, false);
        SafeParcelWriter.writeString(parcel, 7, origin, false);
        SafeParcelWriter.writeDoubleObject(parcel, 8, value instanceof Double ? (Double) value : null, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
