/*
 * A static initializer sets code to zero and forces CastGlobals to load on first use.
 */
package app.cast;

import castimpl.CastGlobals;

import castclient.CastLogger;

public abstract class CastConstants {
    public static final int code;

    static {
        code = 0;
        // Reading the logger loads CastGlobals
        CastLogger logger = CastGlobals.logger;
    }
}
