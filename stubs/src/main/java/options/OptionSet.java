// Stand-in for an R8-merged class of Google's datatransport runtime; kind 7 is probably the wall-time clock
// (WallTimeClock) that TypedWrapper's Factory.get() passes to the creation-context factory.
package options;

public final class OptionSet {
    public final int kind;

    public OptionSet(int kind) {
        this.kind = kind;
    }
}
