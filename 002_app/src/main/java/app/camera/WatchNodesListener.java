package app.camera;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.ralrovik.cameraconnectcast.CCC;

import java.util.List;

/**
 * The app's Wear OS answers, picked by kind.
 * 8 - the camera session was closed: the watch app on each connected watch is told ("/disconnected"),
 *     so that it shows its "disconnected" state.
 */
public final class WatchNodesListener implements OnSuccessListener<List<Node>> {
    public static final String PATH_DISCONNECTED = "/disconnected";

    public final int kind;
    public final Object owner;

    public WatchNodesListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onSuccess(List<Node> nodes) {
        CCC app = (CCC) this.owner;
        if (nodes == null) {
            return;
        }
        for (Node node : nodes) {
            Wearable.getMessageClient(app).sendMessage(node.getId(), PATH_DISCONNECTED, new byte[0]);
        }
    }
}
