// Stand-in for Play services' R8-renamed API channel (m3.p_2): a(request) sends a queued Wearable message
// through the public MessageClient.
package m3;

import android.content.Context;
import com.google.android.gms.wearable.Wearable;

public final class p_2 {
    public final Context context;

    public p_2(Context context) {
        this.context = context;
    }

    public void a(s4.j_2 request) {
        request.result = Wearable.getMessageClient(context).sendMessage(request.nodeId, request.path, request.data);
    }
}
