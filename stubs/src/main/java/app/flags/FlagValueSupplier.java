// Stand-in for play-services-measurement's flag-value supplier interface (R8-renamed, no public API) that
// app.flags.FlagType implements for its flag kinds 0-23.
package app.flags;

public interface FlagValueSupplier {
    Object getFlagValue();
}
