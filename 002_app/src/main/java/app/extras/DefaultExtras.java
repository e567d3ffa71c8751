/*
 * Subclass of EventSource with no members of its own, exposed as the single shared instance
 * DEFAULT.
 */
package app.extras;

import base.EventSource;

public final class DefaultExtras extends EventSource {
    public static final DefaultExtras DEFAULT = new DefaultExtras();
}
