// Stand-in for the Cast SDK's other internal Cast client (R8-renamed, no public API; the same status fields as
// castclient.CastClientImpl, under its own log tag).
package cast;

import castclient.CastClientImpl;
import castclient.CastLogger;

public class CastClient extends CastClientImpl {
    public static final CastLogger LOG = new CastLogger("CastClientImplCxless");
}
