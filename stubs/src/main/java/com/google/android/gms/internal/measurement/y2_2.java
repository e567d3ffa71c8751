// Stand-in for play-services-measurement's EES (event-enrichment) config message (a protobuf-lite class, renamed
// y2_2 by the app's R8), which app.flags.ConfigWindow holds: the config bytes as the server sent them.
package com.google.android.gms.internal.measurement;

public final class y2_2 {
    public final byte[] bytes;

    public y2_2(byte[] bytes) {
        this.bytes = bytes;
    }
}
