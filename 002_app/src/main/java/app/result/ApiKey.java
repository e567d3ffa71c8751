/*
 * Composite key built from an owning callback holder, a Play services Api and a string tag.
 * Equality compares all three through Preconditions.equal. The hash is computed once at
 * construction and returned by every call.
 */
package app.result;

import com.google.android.gms.common.api.Api;

import callbacks.FutureCallbackHolder;

import java.util.Arrays;

import util.Preconditions;

public final class ApiKey {
    public final FutureCallbackHolder owner;
    public final Api apiKey;
    public final String tag;
    public final int hash;

    public ApiKey(FutureCallbackHolder _owner, Api _api, String _tag) {
        owner = _owner;
        apiKey = _api;
        tag = _tag;
        // All three fields are final, so this precomputed hash stays consistent with equals as
        // long as the referenced objects' own hash codes do not change.
        hash = Arrays.hashCode(new Object[]{owner, apiKey, tag});
    }

    @Override
    public final boolean equals(Object o) {
        if (o == null) return false;
        if (o == this) return true;
        if (!(o instanceof ApiKey)) return false;
        ApiKey that = (ApiKey) o;
        if (!Preconditions.equal(this.owner, that.owner)) return false;
        if (!Preconditions.equal(this.apiKey, that.apiKey)) return false;
        if (!Preconditions.equal(this.tag, that.tag)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return hash;
    }
}
