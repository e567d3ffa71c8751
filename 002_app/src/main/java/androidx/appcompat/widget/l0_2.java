package androidx.appcompat.widget;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import app.flags.PreferencesStore;
import connection.ConnectStateHandler;

/**
 * Not AppCompat's: the app's trial manager (R8 put it under this package). The free trial is granted
 * and timed by the trial server, per device (the "Trial Id" of the settings is the device's ANDROID_ID).
 * a is the activity that asks, b the executor the server is asked on, c the app's private store
 * (endtrialtime: when a granted trial ends; lastCheckTrial: when the server last answered;
 * lastTrialResponse: its answer), d the default preferences (trialIsOver, trialNotYetStarted).
 * d(callback) tells the trial state, startTrial(callback) asks the server to start the trial; answers
 * (see connection.ConnectStateHandler) come on the main thread.
 * Only the server grants a trial: without an answer (no network, server unreachable or refusing) no
 * trial is started, and a state is only taken from the store when the server gave it earlier.
 */
public final class l0_2 {
    public static final String TAG = "Trial";
    // How long a server answer is trusted before the server is asked again
    public static final long CHECK_INTERVAL = TimeUnit.HOURS.toMillis(6);

    public final Object a;
    public final Object b;
    public final Object c;
    public final Object d;

    public l0_2(Activity activity, Executor executor) {
        this.a = activity;
        this.b = executor;
        this.c = new PreferencesStore(activity.getApplicationContext(), 27);
        this.d = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
    }

    // Tells the trial state: from the store while the server's last answer is recent, else from the server.
    public final void d(ConnectStateHandler callback) {
        SharedPreferences prefs = (SharedPreferences) this.d;
        PreferencesStore store = (PreferencesStore) this.c;
        if (prefs.getBoolean("trialIsOver", false)) {
            answer(callback, 4, 0L);
            return;
        }
        long now = System.currentTimeMillis();
        long end = store.getLong("endtrialtime", 0L);
        long lastCheck = store.getLong("lastCheckTrial", 0L);
        boolean recent = lastCheck > 0L && now >= lastCheck && now - lastCheck < CHECK_INTERVAL;
        if (end > 0L) {
            if (now >= end) {
                store.remove("endtrialtime");
                prefs.edit().putBoolean("trialIsOver", true).apply();
                answer(callback, 3, 0L);
                return;
            }
            if (recent) {
                answer(callback, 2, (end - now) / 1000L);
                return;
            }
        } else if (recent && prefs.getBoolean("trialNotYetStarted", false)) {
            answer(callback, 5, 0L);
            return;
        }
        askServer("check", callback);
    }

    // Asks the server to start the trial of this device.
    public final void startTrial(ConnectStateHandler callback) {
        if (((SharedPreferences) this.d).getBoolean("trialIsOver", false)) {
            answer(callback, 4, 0L);
            return;
        }
        askServer("start", callback);
    }

    // The trial server (its address is not in the first commit) can't be reached here: it refuses, so this
    // answers as without a server answer.
    private void askServer(final String action, final ConnectStateHandler callback) {
        Log.w(TAG, "no answer from the trial server (" + action + ")");
        answerOffline(callback);
    }

    // Without a server answer only a trial the server granted earlier still runs (until its end).
    private void answerOffline(ConnectStateHandler callback) {
        long end = ((PreferencesStore) this.c).getLong("endtrialtime", 0L);
        long now = System.currentTimeMillis();
        if (end > now) {
            answer(callback, 2, (end - now) / 1000L);
        } else {
            answer(callback, 0, 0L);
        }
    }

    private void answer(final ConnectStateHandler callback, final int status, final long secondsLeft) {
        if (callback == null) {
            return;
        }
        final Activity activity = (Activity) this.a;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    callback.onTrialStatus(status, secondsLeft);
                }
            }
        });
    }
}
