/*
 * Gives callers exclusive use of a string key: the key is held while the map maps it to a KeyLock,
 * and closing that KeyLock frees it. Claiming relies on putIfAbsent being atomic, so only one of
 * two racing callers wins; the other sleeps 10 ms and tries again.
 */
package net.belnotor;

import java.util.concurrent.ConcurrentHashMap;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class KeyedLocks {
    public final ConcurrentHashMap locks;

    public KeyedLocks(int mode) {
        switch (mode) {
            case 1:
                locks = new ConcurrentHashMap(16);
                return;
            default:
                locks = new ConcurrentHashMap();
                return;
        }
    }

    public KeyLock lock(String key) {
        try {
            return lockWithTimeout(key);
        } catch (TimeoutException timeout) {
            throw new RuntimeException(timeout);
        } catch (InterruptedException interrupted) {
            Thread.currentThread().interrupt();
            throw new RuntimeException(interrupted);
        }
    }

    public KeyLock lockWithTimeout(String key) throws TimeoutException, InterruptedException {
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        KeyLock keyLock = new KeyLock(this, key);
        // Long.MAX_VALUE milliseconds saturates to Long.MAX_VALUE nanoseconds, so in practice the
        // loop ends only when the key is free or the thread is interrupted.
        long nanos = timeUnit.toNanos(Long.MAX_VALUE);
        long nanoTime = System.nanoTime();
        // Poll until no other lock holds the key.
        while ((KeyLock) this.locks.putIfAbsent(key, keyLock) != null) {
            if (System.nanoTime() - nanoTime >= nanos) {
                throw new TimeoutException();
            }
            Thread.sleep(10L);
        }
        return keyLock;
    }
}
