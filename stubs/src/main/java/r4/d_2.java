// Stand-in for Play services Wearable's R8-renamed Wearable (r4.d_2): a(context) is getMessageClient(context).
package r4;

import android.content.Context;

public final class d_2 {
    private d_2() {
    }

    public static l3.g_2 a(Context context) {
        return new l3.g_2(context);
    }
}
