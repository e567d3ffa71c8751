/*
 * On construction, an EventSource is seeded with a copy of every entry from the shared
 * DefaultExtras instance. The entries are copied, not the map itself, so later changes to this map
 * leave DEFAULT untouched.
 */
package app.extras;

import base.EventSource;

import checks.Checks;

import java.util.LinkedHashMap;

public final class InitialExtras extends EventSource {

    public InitialExtras() {
        EventSource initialCreationExtras = DefaultExtras.DEFAULT;
        Checks.notNull("initialExtras", initialCreationExtras);
        ((LinkedHashMap) this.entries).putAll((LinkedHashMap) initialCreationExtras.entries);
    }
}
