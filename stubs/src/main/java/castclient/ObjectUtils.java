// Stand-in for the Cast SDK's internal equality helper (R8-renamed, no public API).
package castclient;

import java.util.Objects;

public final class ObjectUtils {
    private ObjectUtils() {
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
