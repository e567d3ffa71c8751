// Stand-in for play-services-measurement's flag type (R8-renamed, no public API) of the flag tables that
// app.flags.FlagType/FlagType2 read: b() is the flag's value, here its default.
package com.google.android.gms.internal.measurement;

public final class MeasurementFlag {
    private final Object value;

    private MeasurementFlag(Object value) {
        this.value = value;
    }

    public static MeasurementFlag of(Object value) {
        return new MeasurementFlag(value);
    }

    public Object b() {
        return value;
    }
}
