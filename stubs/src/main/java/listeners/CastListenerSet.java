// Stand-in for the Cast SDK's internal listener fan-out (R8-renamed shape; Cast.Listener's public methods take
// arguments these don't): tells each Cast.Listener of a change to its client's receiver status, with the
// client's current values.
package listeners;

import castclient.CastClientImpl;

import com.google.android.gms.cast.Cast;

import java.util.concurrent.CopyOnWriteArrayList;

public final class CastListenerSet {
    public final CastClientImpl client;
    public final CopyOnWriteArrayList<Cast.Listener> listeners = new CopyOnWriteArrayList<>();

    public CastListenerSet(CastClientImpl client) {
        this.client = client;
    }

    public void onVolumeChanged() {
        for (Cast.Listener listener : listeners) {
            listener.onVolumeChanged();
        }
    }

    public void onApplicationMetadataChanged() {
        for (Cast.Listener listener : listeners) {
            listener.onApplicationMetadataChanged(client.applicationMetadata);
        }
    }

    public void onApplicationStatusChanged() {
        for (Cast.Listener listener : listeners) {
            listener.onApplicationStatusChanged();
        }
    }

    public void onActiveInputStateChanged() {
        for (Cast.Listener listener : listeners) {
            listener.onActiveInputStateChanged(client.activeInputState);
        }
    }

    public void onStandbyStateChanged() {
        for (Cast.Listener listener : listeners) {
            listener.onStandbyStateChanged(client.standbyState);
        }
    }
}
