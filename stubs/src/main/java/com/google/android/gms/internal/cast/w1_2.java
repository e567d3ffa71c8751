// Stand-in for the Cast framework's media-router callback registration (R8-renamed w1_2, no public API): a
// session listener (kind 0: the analytics listener, 1: the session-start listener) registered with the callback
// host.
package com.google.android.gms.internal.cast;

public final class w1_2 {
    public final int kind;
    public final Object listener;

    public w1_2(int kind, Object listener) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public String toString() {
        return "MediaRouterCallback{kind=" + kind + ", listener=" + listener + "}";
    }
}
