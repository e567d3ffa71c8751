// Stand-in for androidx.core's pending font request (internal): the callback waiting for the typeface.
package fontcompat;

public final class TypefaceRequest {
    public final Object callback;

    public TypefaceRequest(Object callback) {
        this.callback = callback;
    }
}
