// Stand-in for play-services-measurement's component base (R8-renamed, no public API) that the measurement copy's
// app.flags.AbstractConfigHolder extends: the engine it belongs to.
package base;

public abstract class BaseComponent {
    /** The measurement engine (an AppMeasurementImpl). */
    public final Object host;

    public BaseComponent(Object host) {
        this.host = host;
    }
}
