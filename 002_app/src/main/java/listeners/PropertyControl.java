package listeners;

import com.ralrovik.cameraconnectcast.LiveViewActivity;

// A camera setting control of the live view screen: the property it sets, its name for the log.
public final class PropertyControl {
    public final LiveViewActivity activity;
    public final short propCode;
    public final String propertyName;

    public PropertyControl(LiveViewActivity activity, short propCode, String propertyName) {
        this.activity = activity;
        this.propCode = propCode;
        this.propertyName = propertyName;
    }
}
