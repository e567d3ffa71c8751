// Stand-in for play-services-base's IAccountAccessor AIDL interface (R8-renamed shape) as
// app.runnable.MultiTaskRunnable's sign-in kind passes it on.
package common;

import android.os.IInterface;

public interface AccountAccessor extends IInterface {
}
