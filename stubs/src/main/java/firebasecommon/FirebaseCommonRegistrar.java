// Stand-in for the private static helpers of Firebase's FirebaseCommonRegistrar (R8 names a and b), which the public
// class doesn't expose: a(context) is the app's minimum SDK, b(value) makes a value safe for a user-agent.
package firebasecommon;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

public final class FirebaseCommonRegistrar {
    private FirebaseCommonRegistrar() {
    }

    public static String a(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        if (applicationInfo != null && Build.VERSION.SDK_INT >= 24) {
            return String.valueOf(applicationInfo.minSdkVersion);
        }
        return "";
    }

    public static String b(String value) {
        return value.replace(' ', '_').replace('/', '_');
    }
}
