// Stand-in for the Play services internal API call builder (R8-renamed, no public API): the runner and the
// method key of one call.
package app.apicall;

public final class CallBuilder {
    public Object runner;
    public int methodKey;

    public static CallBuilder builder() {
        return new CallBuilder();
    }

    public CallBuilder build() {
        if (runner == null) {
            throw new IllegalArgumentException("execute parameter required");
        }
        return this;
    }
}
