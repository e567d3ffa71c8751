// Stand-in for the Play services provider interface (R8-renamed, no public API) that app.flags.FlagType
// implements to hand out its single-thread executor.
package providers;

public interface ObjectProvider {
    Object get();
}
