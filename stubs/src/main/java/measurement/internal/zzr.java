// Stand-in for play-services-measurement's AppMetadata parcel (zzr in measurement 133005; see package-info): the
// app the measurement service is asked about, sent with every service call.
package measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class zzr extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzr> CREATOR = new Parcelable.Creator<zzr>() {
        @Override
        public zzr createFromParcel(Parcel parcel) {
            String packageName = null;
            String googleAppId = null;
            String appVersion = null;
            boolean measurementEnabled = true;
            int end = SafeParcelReader.validateObjectHeader(parcel);
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 2: packageName = SafeParcelReader.createString(parcel, header); break;
                    case 3: googleAppId = SafeParcelReader.createString(parcel, header); break;
                    case 4: appVersion = SafeParcelReader.createString(parcel, header); break;
                    case 5: measurementEnabled = SafeParcelReader.readBoolean(parcel, header); break;
                    default: SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new zzr(packageName, googleAppId, appVersion, measurementEnabled);
        }

        @Override
        public zzr[] newArray(int size) {
            return new zzr[size];
        }
    };

    public final String packageName;
    public final String googleAppId;
    public final String appVersion;
    public final boolean measurementEnabled;

    public zzr(String packageName, String googleAppId, String appVersion, boolean measurementEnabled) {
        this.packageName = packageName;
        this.googleAppId = googleAppId;
        this.appVersion = appVersion;
        this.measurementEnabled = measurementEnabled;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, packageName, false);
        SafeParcelWriter.writeString(parcel, 3, googleAppId, false);
        SafeParcelWriter.writeString(parcel, 4, appVersion, false);
        SafeParcelWriter.writeBoolean(parcel, 5, measurementEnabled);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
