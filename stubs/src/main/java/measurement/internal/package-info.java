/**
 * Stand-ins for the safe-parcel classes of play-services-measurement that the app's R8-merged copy of the
 * measurement engine (app.flags, app.runnable) exchanges with the measurement service. The app's copy is of
 * measurement version 133005, whose zz names (zzr, zzbg, zzah, zzoo, zzao, zzoh, zzdd…) are other classes in the
 * served 22.1.0 jars (a BroadcastReceiver, a Parcelable.Creator, package-private types) or absent from them, so
 * they live here rather than under com.google.android.gms, where they would shadow the real classes. Each writes
 * its fields with SafeParcelWriter and reads them back in the same order.
 */
package measurement.internal;
