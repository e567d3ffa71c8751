// Stand-in for the Cast SDK's internal request tracker (R8-renamed, no public API): a request id waiting for
// its answer.
package app.castinternal;

public final class RequestTracker {
    public final long requestId;

    public RequestTracker(long requestId) {
        this.requestId = requestId;
    }
}
