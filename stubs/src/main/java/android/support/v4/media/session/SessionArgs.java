// Stand-in for the Cast SDK's Cast.CastOptions.Builder (its fields are private in the public class), under the name
// app.cast.CastSession takes it by: the device to connect to, the listener told of the receiver's changes, extras.
package android.support.v4.media.session;

import android.os.Bundle;

import com.google.android.gms.cast.CastDevice;

import listeners.CastListenerSet;

public final class SessionArgs {
    public final CastDevice device;
    public final CastListenerSet options;
    public Bundle extras;

    public SessionArgs(CastDevice device, CastListenerSet options) {
        this.device = device;
        this.options = options;
    }
}
