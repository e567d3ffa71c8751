// Stand-in for an internal callback interface of play-services-measurement (renamed by R8): handles an event
// raised inside the measurement engine (used for its "_err" error events).
package measurement;

import android.os.Bundle;

public interface MeasurementEventHandler {
    void handleEvent(String origin, String name, Bundle params);
}
