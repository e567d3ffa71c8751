package camera.rpc;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Classes R8 merged under one name; the kinds the app uses:
 * {@link #DEVICE} (0): a Sony Camera Remote API device found by the SSDP search: where its UPnP
 *    description is ({@link #location}), its names, and its Remote API {@link #services}; the
 *    {@link CameraRpcClient} reaches the camera through them ({@link CameraRpcClient#connection}).
 * {@link #DIALOG} (made from an activity and a dialog): the connect screen's progress dialog, for its
 *    listeners: dismissing it restarts an automatic search, its button closes it.
 * {@link #REQUEST} (9): OkHttp's {@link Request.Builder} (library code): {@link #url}/{@link #setUrl},
 *    {@link #method} and {@link #build} are those of the OkHttp builder it holds.
 * {@link #CAST_SESSION} (made from a source, a configuration and a session id; library code, the Cast
 *    framework's session-start listener state that {@link BillingTask}'s Cast kind registers): the analytics
 *    source and configuration ({@link #activity}, {@link #dialog}) and the session id ({@link #location}).
 */
public final class ConnectHolder {
    public static final int DEVICE = 0;
    public static final int DIALOG = 1;
    public static final int REQUEST = 9;
    public static final int CAST_SESSION = 2;

    public final int kind;

    /** DEVICE: the URL of the device description. */
    public String location;
    public String friendlyName;
    public String modelName;
    public String manufacturer;
    /** DEVICE: the Remote API services ({@link ServiceEntry}). */
    public final ArrayList<ServiceEntry> services = new ArrayList<>();

    /** DIALOG: the connect activity and its dialog. */
    public Object activity;
    public Object dialog;

    private final Request.Builder request;

    public ConnectHolder(int kind) {
        this.kind = kind;
        this.request = kind == REQUEST ? new Request.Builder() : null;
    }

    public ConnectHolder(Object activity, Object dialog) {
        this.kind = DIALOG;
        this.activity = activity;
        this.dialog = dialog;
        this.request = null;
    }

    public ConnectHolder(Object source, Object config, String sessionId) {
        this.kind = CAST_SESSION;
        this.activity = source;
        this.dialog = config;
        this.location = sessionId;
        this.request = null;
    }

    /** DEVICE: whether the device offers the Remote API service of this type ("camera", "avContent"). */
    public final boolean hasService(String type) {
        for (ServiceEntry entry : this.services) {
            if (entry.type != null && entry.type.equals(type)) {
                return true;
            }
        }
        return false;
    }

    /** REQUEST: the URL to request. */
    public final ConnectHolder url(String url) {
        this.request.url(url);
        return this;
    }

    public final void setUrl(String url) {
        this.request.url(url);
    }

    /** REQUEST: the HTTP method and its body (null for GET). */
    public final ConnectHolder method(String method, RequestBody body) {
        this.request.method(method, body);
        return this;
    }

    public final Request build() {
        return this.request.build();
    }
}
