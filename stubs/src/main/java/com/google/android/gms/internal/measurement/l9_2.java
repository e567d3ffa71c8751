// Stand-in for a play-services-measurement flag-group object (an R8-renamed internal class, no public API):
// the object a group holder supplies; app.flags.FlagType/FlagType2 only cast to it.
package com.google.android.gms.internal.measurement;

public final class l9_2 {
}
