// Stand-in for Firebase Remote Config's R8-renamed ConfigCacheClient (g8.e_2): c is the cached container task.
package g8;

public final class e_2 {
    public com.google.android.gms.tasks.Task c;
}
