/*
 * Immutable key made of two parts and a marker. Fields are compared one by one, and the hash is
 * the XOR of the field hashes, so the key works in hash-based collections. Only second may be null
 * in equals and hashCode, because first and third are dereferenced directly.
 */
package model;

import component.Marker;
import component.Part;

public final class CompositeKey {
    public final Part first;
    public final Part second;
    public final Marker third;

    public CompositeKey(Part first, Part second, Marker value) {
        this.first = first;
        this.second = second;
        this.third = value;
    }

    public final boolean equals(Object that) {
        if (that instanceof CompositeKey) {
            // A null second matches only another null second.
            if (this.first.equals(((CompositeKey) that).first) && ((this.second == null) ? (this.second == ((CompositeKey) that).second) : this.second.equals(((CompositeKey) that).second)) && this.third.equals(((CompositeKey) that).third)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        int result = first.hashCode();
        // A null second adds 0, which leaves the hash as first XOR third.
        result ^= (second == null) ? (0) : second.hashCode();
        return (result ^ third.hashCode());
    }

    public final String toString() {
        return ("[ " + this.first + " , " + this.second + " : " + ((this.third == null) ? ("null") : (this.third.value)) + " ]");
    }
}
