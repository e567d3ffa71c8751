// Stand-in for play-services-base's pending-result tracker of a GoogleApiClient (R8-renamed, no public API), as
// the GMS internals in app.result use it: the results still waiting, which app.result.PendingRemoval drops from
// the map once each one completes.
package callbacks;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class FutureCallbackHolder {
    /** The BasePendingResults not completed yet (value: whether they were added for a cause). */
    public final Map pendingResults = Collections.synchronizedMap(new WeakHashMap());
}
