// Stand-in for the Cast framework's SessionManagerListener adapters (R8-merged l7_2, no public API); kind 4 hands
// session start and end to a y1_2 session-analytics listener.
package com.google.android.gms.internal.cast;

import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;

public final class l7_2 implements SessionManagerListener<Session> {
    public final int kind;
    public final Object listener;

    public l7_2(int kind, Object listener) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public void onSessionStarted(Session session, String sessionId) {
        ((y1_2) listener).onSessionStarted();
    }

    @Override
    public void onSessionResumed(Session session, boolean wasSuspended) {
        ((y1_2) listener).onSessionStarted();
    }

    @Override
    public void onSessionEnded(Session session, int error) {
        ((y1_2) listener).onSessionEnded(error);
    }

    @Override
    public void onSessionStartFailed(Session session, int error) {
        ((y1_2) listener).onSessionEnded(error);
    }

    @Override
    public void onSessionResumeFailed(Session session, int error) {
        ((y1_2) listener).onSessionEnded(error);
    }

    @Override
    public void onSessionSuspended(Session session, int reason) {
        ((y1_2) listener).onSessionEnded(reason);
    }

    @Override
    public void onSessionStarting(Session session) {
    }

    @Override
    public void onSessionEnding(Session session) {
    }

    @Override
    public void onSessionResuming(Session session, String sessionId) {
    }
}
