// Stand-in for Firebase Remote Config's R8-renamed ConfigFetchHandler (g8.k_2): g is its metadata client; b continues a fetch.
package g8;

import java.util.HashMap;

public abstract class k_2 {
    public final n_2 g;

    protected k_2(n_2 metadata) {
        this.g = metadata;
    }

    public abstract com.google.android.gms.tasks.Task b(com.google.android.gms.tasks.Task task, long minimumFetchIntervalSeconds, HashMap customHeaders);
}
