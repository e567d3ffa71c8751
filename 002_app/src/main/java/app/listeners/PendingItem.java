/*
 * Immutable pair of a CameraItem2 and an enabled flag, both set at construction.
 */
package app.listeners;

public final class PendingItem
{
    public final CameraItem2 item;
    public final boolean enabled;

    public PendingItem(CameraItem2 item, boolean enabled)
    {
        this.item = item;
        this.enabled = enabled;
    }
}
