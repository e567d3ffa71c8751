/*
 * Options value for the cast API that carries a device, a listener set and an extras Bundle taken
 * from SessionArgs, plus a random UUID session id. equals compares device, extras by content and
 * session id, but not options.
 */
package app.cast;

import android.os.Bundle;
import android.support.v4.media.session.SessionArgs;

import com.google.android.gms.cast.CastDevice;

import listeners.CastListenerSet;

import com.google.android.gms.common.api.Api;

import common.Checks;

import java.util.Arrays;
import java.util.Set;
import java.util.UUID;

public final class CastSession implements Api.ApiOptions.HasOptions {
    public final CastDevice device;
    public final CastListenerSet options;
    public final Bundle extras;
    public final String sessionId;

    public CastSession(SessionArgs builder) {
        this.device = (CastDevice) builder.device;
        this.options = (CastListenerSet) builder.options;
        this.extras = (Bundle) builder.extras;
        // Each instance gets a fresh UUID, so two separately constructed sessions are practically
        // never equal, even with identical arguments.
        this.sessionId = UUID.randomUUID().toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CastSession)) {
            return false;
        }
        CastSession castSession = (CastSession) obj;
        if (Checks.equal(this.device, castSession.device)) {
            Bundle bundle = castSession.extras;
            Bundle bundle2 = this.extras;
            // Extras match when both are null, or when they have the same size, key set and
            // per-key values. For example, {a=1} against {a=1, b=2} fails on size 1 versus 2.
            if (bundle2 != null && bundle != null) {
                if (bundle2.size() != bundle.size()) {
                    return false;
                }
                Set<String> keys = bundle2.keySet();
                if (!keys.containsAll(bundle.keySet())) {
                    return false;
                }
                for (String key : keys) {
                    if (!Checks.equal(bundle2.get(key), bundle.get(key))) {
                        return false;
                    }
                }
            } else if (bundle2 != bundle) {
                return false;
            }
            if (Checks.equal(this.sessionId, castSession.sessionId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Bundle bundle = this.extras;
        return Arrays.hashCode(new Object[]{this.device, bundle, 0, this.sessionId});
    }
}
