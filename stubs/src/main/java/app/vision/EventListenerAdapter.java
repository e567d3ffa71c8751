// Stand-in for an R8-merged class of firebase-measurement-connector; kind 1 is the event listener
// (AppMeasurementSdk.OnEventListener) that the analytics connector's listener handler registers with the
// measurement SDK. Nothing here delivers measurement events, so it only carries its owner.
package app.vision;

public final class EventListenerAdapter {
    public final int kind;
    public final Object owner;

    public EventListenerAdapter(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
