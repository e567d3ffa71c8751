// Stand-in for the Cast SDK's internal holder of its shared logger (R8-renamed, no public API), which
// app.cast.CastConstants reads to load it.
package castimpl;

import castclient.CastLogger;

public final class CastGlobals {
    public static final CastLogger logger = new CastLogger("CastUtils");
}
