package widget;

/**
 * Stands in for the Material/AppCompat widget (R8 renamed) whose styled attributes one kind of
 * camera.wifi.protocol.ListenerAdapter reads from a TintTypedArray; the app only keeps a reference to
 * it and calls none of its members.
 */
public interface WidgetHost {
}
