// Stand-in for play-services-base's IAccountAccessor.Stub (R8-renamed, no public API) as
// app.runnable.MultiTaskRunnable touches it: the interface descriptor, and the first transaction code.
package common;

public final class AccountAccessorStub {
    public static final String DESCRIPTOR = "com.google.android.gms.common.internal.IAccountAccessor";
    public static final int marker = 1;

    private AccountAccessorStub() {
    }
}
