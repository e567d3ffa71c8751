// Stand-in for the Cast framework's session-start listener adapter (R8-renamed f5_2, no public API): it tells the
// session holder it wraps (camera.rpc.ConnectHolder's Cast kind) when a session starts or ends, as a Runnable
// pair: started runs on start, the holder's ended on end; here both only log under the Cast tag.
package com.google.android.gms.internal.cast;

import android.util.Log;

import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;

public final class f5_2 implements SessionManagerListener<Session> {
    public static final String TAG = "CastSessionStart";

    public final Object holder;
    public String sessionId;

    public f5_2(Object holder) {
        this.holder = holder;
    }

    @Override
    public void onSessionStarted(Session session, String id) {
        this.sessionId = id;
        Log.d(TAG, "session started: " + id + " for " + holder);
    }

    @Override
    public void onSessionResumed(Session session, boolean wasSuspended) {
        Log.d(TAG, "session resumed for " + holder);
    }

    @Override
    public void onSessionEnded(Session session, int error) {
        Log.d(TAG, "session ended (" + error + ") for " + holder);
        this.sessionId = null;
    }

    @Override
    public void onSessionStartFailed(Session session, int error) {
        Log.d(TAG, "session start failed (" + error + ") for " + holder);
    }

    @Override
    public void onSessionResumeFailed(Session session, int error) {
        Log.d(TAG, "session resume failed (" + error + ") for " + holder);
    }

    @Override
    public void onSessionSuspended(Session session, int reason) {
        Log.d(TAG, "session suspended (" + reason + ") for " + holder);
    }

    @Override
    public void onSessionStarting(Session session) {
    }

    @Override
    public void onSessionEnding(Session session) {
    }

    @Override
    public void onSessionResuming(Session session, String id) {
    }
}
