// Stand-in for the proxy of the Play Store's Install Referrer service (renamed z_2 by the app's R8): the binder
// it calls, under the service's interface token.
package com.google.android.gms.internal.measurement;

import android.os.IBinder;

import binder.BaseProxy;

public final class z_2 extends BaseProxy implements b0_2 {
    public z_2(IBinder binder) {
        super(binder, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
    }
}
