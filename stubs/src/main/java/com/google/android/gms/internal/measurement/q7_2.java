// Stand-in for a play-services-measurement flag table (an R8-renamed internal class, no public API) that
// app.flags.FlagType/FlagType2 read: the flags they name, with neutral defaults, as no Phenotype back end serves them.
package com.google.android.gms.internal.measurement;

public final class q7_2 {
    public static final MeasurementFlag a = MeasurementFlag.of(Boolean.FALSE);
    public static final MeasurementFlag b = MeasurementFlag.of(Boolean.FALSE);
}
