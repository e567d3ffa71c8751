package camera.rpc;

/**
 * One service of a Sony Camera Remote API device, from its UPnP description
 * (X_ScalarWebAPI_ServiceList): the service type ("camera", "avContent", "system", ...) and the URL
 * of its action list, to which "/" + type is appended for the JSON-RPC calls.
 */
public final class ServiceEntry {
    public String type;
    public String actionListUrl;
}
