// Stand-in for play-services-measurement's registry of all measurement flags (R8-renamed, no public API), which
// app.flags.FlagType (allFlags) and FlagType2 (flags) touch before reading a flag: one list under both names.
package app.flags;

import java.util.Collections;
import java.util.List;

public final class FlagRegistry {
    public static final List allFlags = Collections.synchronizedList(new java.util.ArrayList());
    public static final List flags = allFlags;

    private FlagRegistry() {
    }
}
