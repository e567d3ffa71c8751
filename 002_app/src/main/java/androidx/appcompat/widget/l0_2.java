package androidx.appcompat.widget;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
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
 * The server's answer is "status;secondsLeft".
 */
public final class l0_2 {
    public static final String TAG = "Trial";
    /*
     * The first commit does not hold the trial server's address (it stood in this missing class): this one
     * is on the reserved .invalid domain (RFC 6761), so every request fails and the trial stays closed.
     */
    public static final String TRIAL_SERVER = "https://trial.invalid/ccc/trial";
    // How long a server answer is trusted before the server is asked again
    public static final long CHECK_INTERVAL = TimeUnit.HOURS.toMillis(6);
    public static final int TIMEOUT_MS = 5000;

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

    private void askServer(final String action, final ConnectStateHandler callback) {
        Executor executor = (Executor) this.b;
        Runnable request = new Runnable() {
            @Override
            public void run() {
                String response;
                try {
                    response = request(action);
                } catch (IOException | RuntimeException e) {
                    Log.w(TAG, "no answer from the trial server: " + e);
                    answerOffline(callback);
                    return;
                }
                handleResponse(response, callback);
            }
        };
        if (executor == null) {
            answerOffline(callback);
            return;
        }
        try {
            executor.execute(request);
        } catch (RejectedExecutionException e) {
            answerOffline(callback);
        }
    }

    private String request(String action) throws IOException {
        Activity activity = (Activity) this.a;
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceId == null) {
            throw new IOException("no device id");
        }
        URL url = new URL(TRIAL_SERVER + "?action=" + action
                + "&id=" + URLEncoder.encode(deviceId, "UTF-8")
                + "&app=" + URLEncoder.encode(activity.getPackageName(), "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("trial server refused: HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int n;
                while ((n = in.read(buffer)) > 0 && out.size() < 4096) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8").trim();
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    // Keeps the server's answer and passes it on; an answer that can't be read counts as none.
    private void handleResponse(String response, ConnectStateHandler callback) {
        int status;
        long secondsLeft;
        try {
            int separator = response.indexOf(';');
            if (separator < 0) {
                throw new NumberFormatException(response);
            }
            status = Integer.parseInt(response.substring(0, separator).trim());
            secondsLeft = Math.max(0L, Long.parseLong(response.substring(separator + 1).trim()));
        } catch (NumberFormatException e) {
            Log.w(TAG, "unreadable trial answer");
            answerOffline(callback);
            return;
        }
        SharedPreferences prefs = (SharedPreferences) this.d;
        PreferencesStore store = (PreferencesStore) this.c;
        long now = System.currentTimeMillis();
        store.putLong("lastCheckTrial", now);
        store.putString("lastTrialResponse", response);
        switch (status) {
            case 1:
            case 2:
                store.putLong("endtrialtime", now + secondsLeft * 1000L);
                prefs.edit().remove("trialNotYetStarted").apply();
                break;
            case 3:
            case 4:
                store.remove("endtrialtime");
                prefs.edit().putBoolean("trialIsOver", true).remove("trialNotYetStarted").apply();
                secondsLeft = 0L;
                break;
            case 5:
                store.remove("endtrialtime");
                prefs.edit().putBoolean("trialNotYetStarted", true).apply();
                secondsLeft = 0L;
                break;
            default:
                answerOffline(callback);
                return;
        }
        answer(callback, status, secondsLeft);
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
