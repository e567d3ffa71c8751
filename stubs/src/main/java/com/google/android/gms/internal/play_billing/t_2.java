// Stand-in for Play Billing's internal logger (zzb in the published library, renamed t_2 by the app's R8):
// warnings under the library's tags.
package com.google.android.gms.internal.play_billing;

import android.util.Log;

public final class t_2 {
    private t_2() {
    }

    public static void h(String tag, String message) {
        Log.w(tag, message);
    }

    public static void i(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }
}
