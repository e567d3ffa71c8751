// Stand-in for the Play Store's Install Referrer AIDL interface as play-services-measurement binds it (renamed
// b0_2 by the app's R8).
package com.google.android.gms.internal.measurement;

import android.os.IInterface;

public interface b0_2 extends IInterface {
}
