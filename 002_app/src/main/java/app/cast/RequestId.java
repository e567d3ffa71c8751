/*
 * Wraps a long request id as a value whose equality depends only on that number.
 */
package app.cast;

import common.Checks;

import java.util.Arrays;

public final class RequestId {
    public final long value;

    public RequestId(long value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof RequestId) {
                RequestId requestId = (RequestId) obj;
                if (this.value == requestId.value && Checks.equal(null, null)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Only value varies; the other three entries are constants, so ids with equal values hash
        // equally.
        return Arrays.hashCode(new Object[]{Long.valueOf(this.value), 0, Boolean.FALSE, null});
    }
}
