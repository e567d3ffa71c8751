// Stand-in for a play-services-measurement flag table (an R8-renamed internal class, no public API) that
// app.flags.FlagType/FlagType2 read: the flags they name, with neutral defaults, as no Phenotype back end serves them.
package com.google.android.gms.internal.measurement;

public final class b7_2 {
    public static final MeasurementFlag s0 = MeasurementFlag.of(0L);
    public static final MeasurementFlag o = MeasurementFlag.of(0L);
    public static final MeasurementFlag H = MeasurementFlag.of(0L);
    public static final MeasurementFlag g = MeasurementFlag.of("");
    public static final MeasurementFlag u = MeasurementFlag.of(0L);
    public static final MeasurementFlag d0 = MeasurementFlag.of(0L);
    public static final MeasurementFlag x = MeasurementFlag.of(0L);
    public static final MeasurementFlag Y = MeasurementFlag.of("");
    public static final MeasurementFlag D = MeasurementFlag.of("");
    public static final MeasurementFlag b0 = MeasurementFlag.of("");
    public static final MeasurementFlag W = MeasurementFlag.of(0L);
    public static final MeasurementFlag v = MeasurementFlag.of(0L);
    public static final MeasurementFlag B = MeasurementFlag.of(0L);
    public static final MeasurementFlag i0 = MeasurementFlag.of(0L);
    public static final MeasurementFlag p0 = MeasurementFlag.of(0L);
    public static final MeasurementFlag t = MeasurementFlag.of(0L);
    public static final MeasurementFlag q = MeasurementFlag.of(0L);
    public static final MeasurementFlag e0 = MeasurementFlag.of(0L);
    public static final MeasurementFlag p = MeasurementFlag.of(0L);
    public static final MeasurementFlag a0 = MeasurementFlag.of("");
    public static final MeasurementFlag w0 = MeasurementFlag.of("");
    public static final MeasurementFlag r0 = MeasurementFlag.of(0L);
    public static final MeasurementFlag X = MeasurementFlag.of(0L);
    public static final MeasurementFlag c = MeasurementFlag.of(Boolean.FALSE);
    public static final MeasurementFlag n0 = MeasurementFlag.of(0L);
}
