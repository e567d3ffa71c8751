// Stand-in for a class of Google's datatransport runtime, probably the uptime clock (UptimeClock) that
// TypedWrapper's Factory.get() passes to the creation-context factory.
package registry;

public final class Registry {
    public Registry() {
    }
}
