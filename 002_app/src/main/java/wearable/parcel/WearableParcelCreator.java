/*
 * Rebuilds thirty wearable parcelable types from parcel data, plus typed arrays of them, through
 * one Parcelable.Creator. The int kind fixed at construction picks the branch in both
 * createFromParcel and newArray, so one instance always yields one type. Each createFromParcel
 * branch first obtains an end value from the parcel. It then loops while the parcel's data
 * position is below that end, reading an int header whose low 16 bits are the field id, and passes
 * the whole header to a typed reader for known ids or to b5_2.n0 for any other id. Ids not met
 * keep their local defaults, and the gathered values go straight into the target constructor.
 */
package wearable.parcel;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.internal.measurement.b5_2;
import com.google.android.gms.wearable.AppTheme;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.ConnectionConfiguration;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Term;
import com.google.android.gms.wearable.internal.DataItemAssetParcelable;
import com.google.android.gms.wearable.internal.zzap;
import com.google.android.gms.wearable.internal.zzb;
import com.google.android.gms.wearable.internal.zzbg;
import com.google.android.gms.wearable.internal.zzbr;
import com.google.android.gms.wearable.internal.zzbx;
import com.google.android.gms.wearable.internal.zzbz;
import com.google.android.gms.wearable.internal.zzcd;
import com.google.android.gms.wearable.internal.zzcf;
import com.google.android.gms.wearable.internal.zzch;
import com.google.android.gms.wearable.internal.zzdk;
import com.google.android.gms.wearable.internal.zzdn;
import com.google.android.gms.wearable.internal.zzdp;
import com.google.android.gms.wearable.internal.zzdr;
import com.google.android.gms.wearable.internal.zzdt;
import com.google.android.gms.wearable.internal.zzdv;
import com.google.android.gms.wearable.internal.zzdx;
import com.google.android.gms.wearable.internal.zzdz;
import com.google.android.gms.wearable.internal.zzeb;
import com.google.android.gms.wearable.internal.zzee;
import com.google.android.gms.wearable.internal.zzeg;
import com.google.android.gms.wearable.internal.zzei;
import com.google.android.gms.wearable.internal.zzej;
import com.google.android.gms.wearable.internal.zzhe;
import com.google.android.gms.wearable.zzf;
import com.google.android.gms.wearable.zzh;
import com.google.android.gms.wearable.zzj;

import java.util.ArrayList;

/** Shared creator for the wearable parcelables; {@code kind} selects which type is read and built. */
public final class WearableParcelCreator implements Parcelable.Creator {
    /**
     * Set once in the constructor and read by both createFromParcel and newArray, which switch on
     * it the same way. Values 0 to 28 each have their own case; any other value, negative or above
     * 28, falls to the default branch in both methods and yields zzej.
     */
    public final int kind;

    /**
     * No range check is made on i, so an unlisted kind is not rejected here; it silently selects
     * the zzej branch.
     */
    public WearableParcelCreator(int i) {
        this.kind = i;
    }

    /**
     * Every branch follows one pattern: an end value from b5_2.r0, a header loop, a call to b5_2.s
     * with that same end once the loop exits, and then a constructor call. Field ids may arrive in
     * any order, since each header is dispatched on its own. A repeated id overwrites the earlier
     * value, so the last occurrence wins, and an id that never appears leaves its local at the
     * initial value shown in that branch.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The switch value is the kind from construction, not anything read from the parcel, so
        // the parcel's contents can't change which type is built.
        switch (this.kind) {
            case 0: {
                // Taken before any header is read; the loop below compares the parcel's data
                // position against it on each pass.
                int end = b5_2.r0(parcel);
                byte[] bytes = null;
                String field3 = null;
                ParcelFileDescriptor parcelFileDescriptor = null;
                Uri uri = null;
                // If the position already equals or passes end, the body never runs and the Asset
                // gets null for all four arguments.
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    // The cast keeps only the low 16 bits of the header as the id. For example, a
                    // header of 0x00100003 gives c equal to 3, and the full readInt, upper bits
                    // included, is still what the reader receives.
                    char c = (char) readInt;
                    // Ids 2 to 5 are read for Asset; id 1 and anything above 5 are not among them
                    // and go to the skip call.
                    if (c == 2) {
                        bytes = b5_2.i(parcel, readInt);
                    } else if (c == 3) {
                        field3 = b5_2.n(parcel, readInt);
                    } else if (c == 4) {
                        parcelFileDescriptor = (ParcelFileDescriptor) b5_2.m(parcel, readInt, ParcelFileDescriptor.CREATOR);
                    } else if (c != 5) {
                        b5_2.n0(parcel, readInt);
                    } else {
                        uri = (Uri) b5_2.m(parcel, readInt, Uri.CREATOR);
                    }
                }
                // Runs with the same end value once the loop has stopped and before the
                // constructor, the same spot it holds in every branch.
                b5_2.s(parcel, end);
                // Argument order follows field ids 2, 3, 4, 5, not the order the fields appeared
                // in the parcel.
                return new Asset(bytes, field3, parcelFileDescriptor, uri);
            }
            case 1: {
                int end = b5_2.r0(parcel);
                String field2 = null;
                String field3 = null;
                String field8 = null;
                String field10 = null;
                String field11 = null;
                ArrayList field13 = null;
                zzh field16 = null;
                zzf field18 = null;
                boolean field6 = false;
                boolean field7 = false;
                boolean field9 = false;
                boolean field14 = false;
                // field15 and field17 start as true, while every other boolean here starts as
                // false, so a parcel that leaves out id 15 or 17 yields true for it, not false.
                boolean field15 = true;
                boolean field17 = true;
                int field4 = 0;
                int field5 = 0;
                int field12 = 0;
                int field19 = 0;
                // Eighteen ids, 2 to 19, are read for ConnectionConfiguration; id 1 and any id
                // above 19 are skipped through the default case.
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    // Each case ends in continue, so the inner switch only ever returns control to
                    // the while test and never leaves the loop early.
                    switch ((char) readInt) {
                        case 2:
                            field2 = b5_2.n(parcel, readInt);
                            continue;
                        case 3:
                            field3 = b5_2.n(parcel, readInt);
                            continue;
                        case 4:
                            // Ids 4, 5, 12 and 19 are the int fields; each starts at 0 if absent.
                            field4 = b5_2.U(parcel, readInt);
                            continue;
                        case 5:
                            field5 = b5_2.U(parcel, readInt);
                            continue;
                        case 6:
                            field6 = b5_2.L(parcel, readInt);
                            continue;
                        case 7:
                            field7 = b5_2.L(parcel, readInt);
                            continue;
                        case 8:
                            field8 = b5_2.n(parcel, readInt);
                            continue;
                        case 9:
                            field9 = b5_2.L(parcel, readInt);
                            continue;
                        case 10:
                            field10 = b5_2.n(parcel, readInt);
                            continue;
                        case 11:
                            field11 = b5_2.n(parcel, readInt);
                            continue;
                        case 12:
                            field12 = b5_2.U(parcel, readInt);
                            continue;
                        case 13:
                            // Id 13 uses b5_2.o, the reader that ids 2 and 3 of kind 3 also use,
                            // not the creator-based list reader used for ids taking a CREATOR.
                            field13 = b5_2.o(parcel, readInt);
                            continue;
                        case 14:
                            field14 = b5_2.L(parcel, readInt);
                            continue;
                        case 15:
                            field15 = b5_2.L(parcel, readInt);
                            continue;
                        case 16:
                            // Ids 16 and 18 carry nested parcelables read through zzh.CREATOR and
                            // zzf.CREATOR, which are the same types that kinds 3 and 2 of this
                            // class build.
                            field16 = (zzh) b5_2.m(parcel, readInt, zzh.CREATOR);
                            continue;
                        case 17:
                            field17 = b5_2.L(parcel, readInt);
                            continue;
                        case 18:
                            field18 = (zzf) b5_2.m(parcel, readInt, zzf.CREATOR);
                            continue;
                        case 19:
                            field19 = b5_2.U(parcel, readInt);
                            continue;
                        default:
                            b5_2.n0(parcel, readInt);
                            continue;
                    }
                }
                b5_2.s(parcel, end);
                // The eighteen values are passed in id order 2 through 19, so a new field must be
                // placed in the constructor call by id, not by where its case sits in the switch.
                return new ConnectionConfiguration(field2, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12, field13, field14, field15, field16, field17, field18, field19);
            }
            case 2: {
                int end = b5_2.r0(parcel);
                ArrayList field1 = null;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    // Only id 1 is read; any other id is skipped, and with no id 1 the zzf gets a
                    // null list.
                    if (c == 1) {
                        // The list reader is given zzj.CREATOR, the type that kind 4 of this class
                        // also produces.
                        field1 = b5_2.q(parcel, readInt, zzj.CREATOR);
                    } else {
                        b5_2.n0(parcel, readInt);
                    }
                }
                b5_2.s(parcel, end);
                return new zzf(field1);
            }
            case 3: {
                int end = b5_2.r0(parcel);
                ArrayList field1 = null;
                ArrayList field2 = null;
                ArrayList field3 = null;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    // Id 1 takes a list through zzj.CREATOR, while ids 2 and 3 both use b5_2.o;
                    // any other id is skipped.
                    if (c == 1) {
                        field1 = b5_2.q(parcel, readInt, zzj.CREATOR);
                    } else if (c == 2) {
                        field2 = b5_2.o(parcel, readInt);
                    } else if (c != 3) {
                        b5_2.n0(parcel, readInt);
                    } else {
                        field3 = b5_2.o(parcel, readInt);
                    }
                }
                b5_2.s(parcel, end);
                // All three arguments default to null when their ids are absent.
                return new zzh(field1, field2, field3);
            }
            case 4: {
                int end = b5_2.r0(parcel);
                Uri uri = null;
                int field2 = 0;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    // Id 1 holds a Uri and id 2 an int; with neither present the zzj gets a null
                    // Uri and 0.
                    if (c == 1) {
                        uri = (Uri) b5_2.m(parcel, readInt, Uri.CREATOR);
                    } else if (c != 2) {
                        b5_2.n0(parcel, readInt);
                    } else {
                        field2 = b5_2.U(parcel, readInt);
                    }
                }
                b5_2.s(parcel, end);
                return new zzj(uri, field2);
            }
            case 5: {
                int end = b5_2.r0(parcel);
                // PutDataRequest reads ids 2, 4, 5 and 6; id 3 is not read and goes to the skip
                // call like any unknown id.
                Uri uri = null;
                Bundle bundle = null;
                byte[] bytes = null;
                // A long defaulting to 0, read with b5_2.W rather than the int reader U used
                // elsewhere.
                long field6 = 0;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c == 2) {
                        uri = (Uri) b5_2.m(parcel, readInt, Uri.CREATOR);
                    } else if (c == 4) {
                        bundle = b5_2.h(parcel, readInt);
                    } else if (c != 5) {
                        if (c != 6) {
                            b5_2.n0(parcel, readInt);
                        } else {
                            field6 = b5_2.W(parcel, readInt);
                        }
                    } else {
                        bytes = b5_2.i(parcel, readInt);
                    }
                }
                b5_2.s(parcel, end);
                // Argument order is Uri (id 2), Bundle (id 4), bytes (id 5), long (id 6).
                return new PutDataRequest(uri, bundle, bytes, field6);
            }
            case 6: {
                int end = b5_2.r0(parcel);
                // Term reads six ids, 1 to 6: ints at 1 and 6, a boolean at 3 and strings at 2, 4
                // and 5.
                boolean field3 = false;
                String field2 = null;
                String field4 = null;
                String field5 = null;
                int field1 = 0;
                int field6 = 0;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    switch ((char) readInt) {
                        case 1:
                            field1 = b5_2.U(parcel, readInt);
                            continue;
                        case 2:
                            field2 = b5_2.n(parcel, readInt);
                            continue;
                        case 3:
                            field3 = b5_2.L(parcel, readInt);
                            continue;
                        case 4:
                            field4 = b5_2.n(parcel, readInt);
                            continue;
                        case 5:
                            field5 = b5_2.n(parcel, readInt);
                            continue;
                        case 6:
                            field6 = b5_2.U(parcel, readInt);
                            continue;
                        default:
                            b5_2.n0(parcel, readInt);
                            continue;
                    }
                }
                b5_2.s(parcel, end);
                // Arguments follow id order 1 through 6 even though the locals were declared in a
                // different order.
                return new Term(field1, field2, field3, field4, field5, field6);
            }
            case 7: {
                int end = b5_2.r0(parcel);
                String field2 = null;
                ArrayList field3 = null;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    // Id 2 is a string and id 3 a list read through zzhe.CREATOR; other ids are
                    // skipped.
                    if (c == 2) {
                        field2 = b5_2.n(parcel, readInt);
                    } else if (c != 3) {
                        b5_2.n0(parcel, readInt);
                    } else {
                        field3 = b5_2.q(parcel, readInt, zzhe.CREATOR);
                    }
                }
                b5_2.s(parcel, end);
                // zzap is also the type that kind 7 of this class builds, and kinds 20 and 23 read
                // it nested.
                return new zzap(field2, field3);
            }
            case 8: {
                int end = b5_2.r0(parcel);
                // Id 2 nests a zzbr, the same type that kind 9 builds; ids 3, 4 and 5 are ints
                // defaulting to 0.
                zzbr field2 = null;
                int field3 = 0;
                int field4 = 0;
                int field5 = 0;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c == 2) {
                        field2 = (zzbr) b5_2.m(parcel, readInt, zzbr.CREATOR);
                    } else if (c == 3) {
                        field3 = b5_2.U(parcel, readInt);
                    } else if (c == 4) {
                        field4 = b5_2.U(parcel, readInt);
                    } else if (c != 5) {
                        b5_2.n0(parcel, readInt);
                    } else {
                        field5 = b5_2.U(parcel, readInt);
                    }
                }
                b5_2.s(parcel, end);
                return new zzbg(field2, field3, field4, field5);
            }
            case 9: {
                int end = b5_2.r0(parcel);
                // Three string ids, 2, 3 and 4, each null if absent.
                String field2 = null;
                String field3 = null;
                String field4 = null;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c == 2) {
                        field2 = b5_2.n(parcel, readInt);
                    } else if (c == 3) {
                        field3 = b5_2.n(parcel, readInt);
                    } else if (c != 4) {
                        b5_2.n0(parcel, readInt);
                    } else {
                        field4 = b5_2.n(parcel, readInt);
                    }
                }
                b5_2.s(parcel, end);
                return new zzbr(field2, field3, field4);
            }
            case 10: {
                int end = b5_2.r0(parcel);
                // A single int at id 2, defaulting to 0. If id 2 appears twice, the second value
                // replaces the first.
                int field2 = 0;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    // Every id except 2 is skipped; the same one-field layout is used by kinds 12
                    // and 13.
                    if (((char) readInt) != 2) {
                        b5_2.n0(parcel, readInt);
                    } else {
                        field2 = b5_2.U(parcel, readInt);
                    }
                }
                b5_2.s(parcel, end);
                return new zzbx(field2);
            }
            case 11: {
                int end = b5_2.r0(parcel);
                // Id 1 is the string and id 2 the boolean, even though the boolean local is
                // declared first; the constructor gets them in id order.
                boolean field2 = false;
                String field1 = null;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c == 1) {
                        field1 = b5_2.n(parcel, readInt);
                    } else if (c != 2) {
                        b5_2.n0(parcel, readInt);
                    } else {
                        field2 = b5_2.L(parcel, readInt);
                    }
                }
                b5_2.s(parcel, end);
                // zzb is also the list element type read at id 6 by kind 15.
                return new zzb(field1, field2);
            }
            case 12: {
                int end = b5_2.r0(parcel);
                // Same single-int layout as kind 10: only id 2 is read, default 0.
                int field2 = 0;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    if (((char) readInt) != 2) {
                        b5_2.n0(parcel, readInt);
                    } else {
                        field2 = b5_2.U(parcel, readInt);
                    }
                }
                b5_2.s(parcel, end);
                return new zzbz(field2);
            }
            case 13: {
                int end = b5_2.r0(parcel);
                // Same single-int layout as kinds 10 and 12, this time for zzcd.
                int field2 = 0;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    if (((char) readInt) != 2) {
                        b5_2.n0(parcel, readInt);
                    } else {
                        field2 = b5_2.U(parcel, readInt);
                    }
                }
                b5_2.s(parcel, end);
                return new zzcd(field2);
            }
            case 14: {
                int end = b5_2.r0(parcel);
                // An int at id 1 and a string at id 2; other ids are skipped.
                int field1 = 0;
                String field2 = null;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c == 1) {
                        field1 = b5_2.U(parcel, readInt);
                    } else if (c != 2) {
                        b5_2.n0(parcel, readInt);
                    } else {
                        field2 = b5_2.n(parcel, readInt);
                    }
                }
                b5_2.s(parcel, end);
                return new zzcf(field1, field2);
            }
            case 15: {
                // zzch reads ids 1 to 8: an int at 1, booleans at 2 to 5, a list at 6, a string at
                // 7 and a nullable long at 8.
                int end = b5_2.r0(parcel);
                boolean field2 = false;
                boolean field3 = false;
                boolean field4 = false;
                boolean field5 = false;
                ArrayList field6 = null;
                String field7 = null;
                // Boxed Long so that "absent" and "present but zero" stay distinct; it stays null
                // if id 8 never appears.
                Long field8 = null;
                int field1 = 0;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    switch ((char) readInt) {
                        case 1:
                            field1 = b5_2.U(parcel, readInt);
                            continue;
                        case 2:
                            field2 = b5_2.L(parcel, readInt);
                            continue;
                        case 3:
                            field3 = b5_2.L(parcel, readInt);
                            continue;
                        case 4:
                            field4 = b5_2.L(parcel, readInt);
                            continue;
                        case 5:
                            field5 = b5_2.L(parcel, readInt);
                            continue;
                        case 6:
                            // The list reader is given zzb.CREATOR, the type kind 11 builds.
                            field6 = b5_2.q(parcel, readInt, zzb.CREATOR);
                            continue;
                        case 7:
                            field7 = b5_2.n(parcel, readInt);
                            continue;
                        case 8:
                            // Nullable long: a zero-sized field means null
                            int size = b5_2.X(parcel, readInt);
                            // For example, a header whose size comes back as 0 yields null, while
                            // a non-zero size goes on to read a value. The continue in each arm
                            // returns to the while test.
                            if (size == 0) {
                                field8 = null;
                                continue;
                            } else {
                                // The 8 passed here matches the byte width of the long read by
                                // Parcel.readLong on the next line; this call runs before that
                                // read, never after it.
                                b5_2.y0(parcel, size, 8);
                                // Long.valueOf boxes the primitive so it fits the nullable Long
                                // local.
                                field8 = Long.valueOf(parcel.readLong());
                                continue;
                            }
                        default:
                            b5_2.n0(parcel, readInt);
                            continue;
                    }
                }
                b5_2.s(parcel, end);
                // All eight values pass in id order; an absent id 8 reaches the constructor as
                // null.
                return new zzch(field1, field2, field3, field4, field5, field6, field7, field8);
            }
            case 16: {
                int end = b5_2.r0(parcel);
                // Two strings at ids 2 and 3, each null if absent; other ids are skipped.
                String field2 = null;
                String field3 = null;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c == 2) {
                        field2 = b5_2.n(parcel, readInt);
                    } else if (c != 3) {
                        b5_2.n0(parcel, readInt);
                    } else {
                        field3 = b5_2.n(parcel, readInt);
                    }
                }
                b5_2.s(parcel, end);
                return new DataItemAssetParcelable(field2, field3);
            }
            case 17: {
                int end = b5_2.r0(parcel);
                // Same id layout as PutDataRequest in kind 5 (Uri at 2, Bundle at 4, bytes at 5)
                // but with no id 6, so a long at id 6 would be skipped here.
                Uri uri = null;
                Bundle bundle = null;
                byte[] bytes = null;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c == 2) {
                        uri = (Uri) b5_2.m(parcel, readInt, Uri.CREATOR);
                    } else if (c == 4) {
                        bundle = b5_2.h(parcel, readInt);
                    } else if (c != 5) {
                        b5_2.n0(parcel, readInt);
                    } else {
                        bytes = b5_2.i(parcel, readInt);
                    }
                }
                b5_2.s(parcel, end);
                return new zzdk(uri, bundle, bytes);
            }
            case 18: {
                int end = b5_2.r0(parcel);
                // Two ints at ids 2 and 3, both defaulting to 0.
                int field2 = 0;
                int field3 = 0;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c == 2) {
                        field2 = b5_2.U(parcel, readInt);
                    } else if (c != 3) {
                        b5_2.n0(parcel, readInt);
                    } else {
                        field3 = b5_2.U(parcel, readInt);
                    }
                }
                b5_2.s(parcel, end);
                return new zzdn(field2, field3);
            }
            case 19: {
                int end = b5_2.r0(parcel);
                // The only field is a byte array at id 1, unlike the other branches here, whose
                // first read id is 2; with no id 1 the zzdp gets null.
                byte[] bytes = null;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    if (((char) readInt) != 1) {
                        b5_2.n0(parcel, readInt);
                    } else {
                        bytes = b5_2.i(parcel, readInt);
                    }
                }
                b5_2.s(parcel, end);
                return new zzdp(bytes);
            }
            case 20: {
                int end = b5_2.r0(parcel);
                // An int at id 2 and a list at id 3 read through zzap.CREATOR, the type kind 7
                // builds.
                int field2 = 0;
                ArrayList field3 = null;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c == 2) {
                        field2 = b5_2.U(parcel, readInt);
                    } else if (c != 3) {
                        b5_2.n0(parcel, readInt);
                    } else {
                        field3 = b5_2.q(parcel, readInt, zzap.CREATOR);
                    }
                }
                b5_2.s(parcel, end);
                return new zzdr(field2, field3);
            }
            case 21: {
                int end = b5_2.r0(parcel);
                int field2 = 0;
                // An int at id 2 and an AppTheme at id 3, read through AppTheme.CREATOR; the
                // AppTheme stays null if absent.
                AppTheme appTheme = null;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c == 2) {
                        field2 = b5_2.U(parcel, readInt);
                    } else if (c != 3) {
                        b5_2.n0(parcel, readInt);
                    } else {
                        appTheme = (AppTheme) b5_2.m(parcel, readInt, AppTheme.CREATOR);
                    }
                }
                b5_2.s(parcel, end);
                return new zzdt(field2, appTheme);
            }
            case 22: {
                int end = b5_2.r0(parcel);
                // An int at id 1 and a boolean at id 2; the locals are declared in the opposite
                // order, but the constructor gets id order.
                boolean field2 = false;
                int field1 = 0;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c == 1) {
                        field1 = b5_2.U(parcel, readInt);
                    } else if (c != 2) {
                        b5_2.n0(parcel, readInt);
                    } else {
                        field2 = b5_2.L(parcel, readInt);
                    }
                }
                b5_2.s(parcel, end);
                return new zzdv(field1, field2);
            }
            case 23: {
                int end = b5_2.r0(parcel);
                // The int is id 2 and the nested zzap is id 3, so the constructor receives field2
                // before field3 despite the declaration order.
                zzap field3 = null;
                int field2 = 0;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c == 2) {
                        field2 = b5_2.U(parcel, readInt);
                    } else if (c != 3) {
                        b5_2.n0(parcel, readInt);
                    } else {
                        field3 = (zzap) b5_2.m(parcel, readInt, zzap.CREATOR);
                    }
                }
                b5_2.s(parcel, end);
                return new zzdx(field2, field3);
            }
            case 24: {
                int end = b5_2.r0(parcel);
                // An int at id 2 and a ParcelFileDescriptor at id 3; kind 25 uses the same layout
                // for zzeb.
                int field2 = 0;
                ParcelFileDescriptor parcelFileDescriptor = null;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c == 2) {
                        field2 = b5_2.U(parcel, readInt);
                    } else if (c != 3) {
                        b5_2.n0(parcel, readInt);
                    } else {
                        parcelFileDescriptor = (ParcelFileDescriptor) b5_2.m(parcel, readInt, ParcelFileDescriptor.CREATOR);
                    }
                }
                b5_2.s(parcel, end);
                return new zzdz(field2, parcelFileDescriptor);
            }
            case 25: {
                int end = b5_2.r0(parcel);
                // Same layout as kind 24: int at id 2, file descriptor at id 3, both defaulting
                // when absent.
                int field2 = 0;
                ParcelFileDescriptor parcelFileDescriptor = null;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c == 2) {
                        field2 = b5_2.U(parcel, readInt);
                    } else if (c != 3) {
                        b5_2.n0(parcel, readInt);
                    } else {
                        parcelFileDescriptor = (ParcelFileDescriptor) b5_2.m(parcel, readInt, ParcelFileDescriptor.CREATOR);
                    }
                }
                b5_2.s(parcel, end);
                return new zzeb(field2, parcelFileDescriptor);
            }
            case 26: {
                int end = b5_2.r0(parcel);
                // An int at id 2 and a boolean at id 3; kind 28 has the same layout for zzei.
                int field2 = 0;
                boolean field3 = false;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c == 2) {
                        field2 = b5_2.U(parcel, readInt);
                    } else if (c != 3) {
                        b5_2.n0(parcel, readInt);
                    } else {
                        field3 = b5_2.L(parcel, readInt);
                    }
                }
                b5_2.s(parcel, end);
                return new zzee(field2, field3);
            }
            case 27: {
                int end = b5_2.r0(parcel);
                // An int at id 2 and booleans at ids 3 and 4, all defaulting to 0 or false.
                int field2 = 0;
                boolean field3 = false;
                boolean field4 = false;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c == 2) {
                        field2 = b5_2.U(parcel, readInt);
                    } else if (c == 3) {
                        field3 = b5_2.L(parcel, readInt);
                    } else if (c != 4) {
                        b5_2.n0(parcel, readInt);
                    } else {
                        field4 = b5_2.L(parcel, readInt);
                    }
                }
                b5_2.s(parcel, end);
                return new zzeg(field2, field3, field4);
            }
            case 28: {
                int end = b5_2.r0(parcel);
                // Same int-plus-boolean layout as kind 26, at ids 2 and 3.
                int field2 = 0;
                boolean field3 = false;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c == 2) {
                        field2 = b5_2.U(parcel, readInt);
                    } else if (c != 3) {
                        b5_2.n0(parcel, readInt);
                    } else {
                        field3 = b5_2.L(parcel, readInt);
                    }
                }
                b5_2.s(parcel, end);
                return new zzei(field2, field3);
            }
            // Reached for any kind not listed above, so an out-of-range kind from the constructor
            // ends up reading an int at id 2 and a string at id 3.
            default: {
                int end = b5_2.r0(parcel);
                int field2 = 0;
                String field3 = null;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c == 2) {
                        field2 = b5_2.U(parcel, readInt);
                    } else if (c != 3) {
                        b5_2.n0(parcel, readInt);
                    } else {
                        field3 = b5_2.n(parcel, readInt);
                    }
                }
                b5_2.s(parcel, end);
                // Matches the default in newArray, so one instance's createFromParcel and newArray
                // always agree on zzej for unlisted kinds.
                return new zzej(field2, field3);
            }
        }
    }

    /**
     * Returns a new array of length i whose element type is the one createFromParcel builds for
     * the same kind; the elements start as null.
     */
    @Override
    public final Object[] newArray(int i) {
        // The cases mirror createFromParcel one for one, so adding or renumbering a kind needs the
        // same change in both switches or the two methods will disagree on type.
        switch (this.kind) {
            case 0:
                return new Asset[i];
            case 1:
                return new ConnectionConfiguration[i];
            case 2:
                return new zzf[i];
            case 3:
                return new zzh[i];
            case 4:
                return new zzj[i];
            case 5:
                return new PutDataRequest[i];
            case 6:
                return new Term[i];
            case 7:
                return new zzap[i];
            case 8:
                return new zzbg[i];
            case 9:
                return new zzbr[i];
            case 10:
                return new zzbx[i];
            case 11:
                return new zzb[i];
            case 12:
                return new zzbz[i];
            case 13:
                return new zzcd[i];
            case 14:
                return new zzcf[i];
            case 15:
                return new zzch[i];
            case 16:
                return new DataItemAssetParcelable[i];
            case 17:
                return new zzdk[i];
            case 18:
                return new zzdn[i];
            case 19:
                return new zzdp[i];
            case 20:
                return new zzdr[i];
            case 21:
                return new zzdt[i];
            case 22:
                return new zzdv[i];
            case 23:
                return new zzdx[i];
            case 24:
                return new zzdz[i];
            case 25:
                return new zzeb[i];
            case 26:
                return new zzee[i];
            case 27:
                return new zzeg[i];
            case 28:
                return new zzei[i];
            // Covers every kind outside 0 to 28, the same range that the default in
            // createFromParcel covers.
            default:
                return new zzej[i];
        }
    }
}
