/*
 * Stands for one key held in a KeyedLocks. close removes that key from the owner's map, freeing it
 * for the next lock call.
 */
package net.belnotor;

import java.io.Closeable;

public final class KeyLock implements Closeable {
    public final KeyedLocks owner;
    public final String key;

    public KeyLock(KeyedLocks owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final void close() {
        (this.owner.locks).remove(this.key);
    }
}
