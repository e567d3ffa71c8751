// Stand-in for the Cast SDK's internal namespace check (R8-renamed, no public API).
package app.castinternal;

import android.text.TextUtils;

public final class CastPreconditions {
    private CastPreconditions() {
    }

    // A Cast namespace is non-empty, at most 128 characters and starts with "urn:x-cast:".
    public static void checkNamespace(String namespace) {
        if (TextUtils.isEmpty(namespace)) {
            throw new IllegalArgumentException("Namespace cannot be null or empty");
        }
        if (namespace.length() > 128) {
            throw new IllegalArgumentException("Invalid namespace length");
        }
        if (!namespace.startsWith("urn:x-cast:")) {
            throw new IllegalArgumentException("Namespace must begin with the prefix \"urn:x-cast:\"");
        }
        if (namespace.length() == 11) {
            throw new IllegalArgumentException("Namespace must begin with the prefix \"urn:x-cast:\" and have non-empty suffix");
        }
    }
}
