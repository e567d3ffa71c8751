// Stand-in for Play services Wearable's R8-renamed send-message call (s4.j_2): node, path and bytes; result once sent.
package s4;

import com.google.android.gms.tasks.Task;

public final class j_2 {
    public final m3.p_2 channel;
    public final String nodeId;
    public final String path;
    public final byte[] data;
    public Task<Integer> result;

    public j_2(m3.p_2 channel, String nodeId, String path, byte[] data) {
        this.channel = channel;
        this.nodeId = nodeId;
        this.path = path;
        this.data = data;
    }
}
