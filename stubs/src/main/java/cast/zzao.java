// Stand-in for the Cast SDK's receiver volume parcel (zzao in the app's Cast version; the served
// com.google.android.gms.cast.zzao is another, package-private type): the volume level and whether it is muted.
package cast;

public final class zzao {
    public final double level;
    public final boolean muted;

    public zzao(double level, boolean muted) {
        this.level = level;
        this.muted = muted;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof zzao)) {
            return false;
        }
        zzao that = (zzao) other;
        return Double.compare(level, that.level) == 0 && muted == that.muted;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(level) * 31 + (muted ? 1 : 0);
    }
}
