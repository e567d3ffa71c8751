/*
 * Immutable event record holding an optional integer code, a payload and a delivery priority.
 * Equality and hashing cover all three fields. toString also prints two extra labels whose values
 * are always the literal text null.
 */
package app.event;

import com.google.android.datatransport.Priority;

public final class Event {
    public final Integer code;
    public final Object payload;
    public final Priority priority;

    public Event(Integer _code, Object _payload, Priority _priority) {
        code = _code;
        payload = _payload;
        priority = _priority;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Event)) return false;
        Event that = (Event) o;
        Integer key = this.code;
        Integer _eq = that.code;
        // code may be null, so it is compared null-aware. payload and priority are dereferenced
        // directly, so both must be non-null for equals and hashCode to work.
        if (!(key == null ? _eq == null : key.equals(_eq))) return false;
        if (!this.payload.equals(that.payload)) return false;
        if (!this.priority.equals(that.priority)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        Integer key = this.code;
        int _hash = 0x000F4243;
        // A null code contributes 0, the same as Integer 0. Events with code null and code 0
        // therefore share this step's hash, but equals still separates them.
        int _eq = key == null ? 0 : key.hashCode();
        // Each field's hash is XORed into the running value, which is then multiplied, so field
        // order affects the result.
        _hash = _hash ^ _eq;
        _hash = _hash * 0x000F4243;
        _eq = payload.hashCode();
        _hash = _hash ^ _eq;
        _hash = _hash * 0x000F4243;
        _eq = priority.hashCode();
        _hash = _hash ^ _eq;
        _hash = _hash * -721379959;
        return _hash;
    }

    @Override
    public final String toString() {
        StringBuilder _str = new StringBuilder();
        _str.append("Event{");
        _str.append("code=").append(code);
        _str.append(", payload=").append(payload);
        _str.append(", priority=").append(priority);
        _str.append(", productData=").append("null");
        _str.append(", eventContext=").append("null");
        _str.append('}');
        return _str.toString();
    }
}
