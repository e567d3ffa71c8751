// Stand-in for Play services' R8-renamed GoogleApi (l3.g_2) as the Wearable MessageClient: i is its API channel.
package l3;

import android.content.Context;

public final class g_2 {
    public final m3.p_2 i;

    public g_2(Context context) {
        this.i = new m3.p_2(context);
    }
}
