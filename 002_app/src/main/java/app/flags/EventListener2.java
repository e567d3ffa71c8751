/*
 * Declares a callback that receives an event's timestamp, bundle, name and origin.
 */
package app.flags;

import android.os.Bundle;

public interface EventListener2 {
    void onEvent(long timestamp, Bundle bundle, String name, String origin);
}
