package app.cast;

import castimpl.CastGlobals;

import options.LogSink;

public abstract class CastConstants {
    public static final int code;

    static {
        code = 0;
        // Reading the logger loads CastGlobals
        LogSink logger = CastGlobals.logger;
    }
}
