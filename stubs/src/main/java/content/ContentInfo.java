// Stand-in for a class R8 merged from two library internals: androidx.core's
// InputContentInfoCompat.InputContentInfoCompatBaseImpl (the content URI, description and link URI of a
// committed content item, before API 25; package-private there) and, by its three-argument constructor,
// probably the datatransport runtime's CreationContextFactory (application Context and two clocks;
// package-private there).
package content;

import android.content.ClipDescription;
import android.content.Context;
import android.net.Uri;

import options.OptionSet;
import registry.Registry;

public final class ContentInfo {
    public Uri contentUri;
    public ClipDescription description;
    public Uri linkUri;

    public Context context;
    public OptionSet wallClock;
    public Registry monotonicClock;

    public ContentInfo() {
    }

    public ContentInfo(Context context, OptionSet wallClock, Registry monotonicClock) {
        this.context = context;
        this.wallClock = wallClock;
        this.monotonicClock = monotonicClock;
    }
}
