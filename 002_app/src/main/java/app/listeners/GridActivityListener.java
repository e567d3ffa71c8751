package app.listeners;

import android.preference.PreferenceManager;

import cast.CastSession;
import cast.CastSessionListener;

import com.ralrovik.cameraconnectcast.CCC;
import com.ralrovik.cameraconnectcast.GridActivity;
import com.ralrovik.cameraconnectcast.R;

import connect.ConnectStateHandler;

public final class GridActivityListener implements ConnectListener, CastSessionListener, ConnectStateHandler {
    public final GridActivity activity;
    public final int mode;

    public GridActivityListener(final GridActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onCastConnected() {
        switch (mode) {

            case 0:
                refreshUi();
                break;

            default:
                final GridActivity gridActivity = activity;
                gridActivity.refreshStatus();
                gridActivity.app.logAnalyticsEvent("Iab", "Check trial after connect");
                PreferenceManager.getDefaultSharedPreferences(gridActivity.getApplicationContext());
                break;
        }
    }

    @Override
    public void onCastReset() {
        final GridActivity gridActivity = activity;
        switch (mode) {

            case 0:
                gridActivity.refreshStatus();
                gridActivity.refreshCastState();
                break;
            default:
                gridActivity.refreshStatus();
                break;

        }
    }

    @Override
    public void onTrialStatus(final int trialState, final long remainingSeconds) {
        final GridActivity gridActivity = activity;

        final CCC app = gridActivity.app;
        app.warnIfNotOnMainThread();

        if (remainingSeconds < 0L && (trialState == 2 || trialState == 1)) {
            return;
        }

        final long lastAppState = remainingSeconds;
        app.lastTimestamp = lastAppState;
        switch (trialState) {
            default:
                app.lastTimestamp = -1L;
                break;

            // just started
            case 1:
                app.logAnalyticsEvent("Iab", "Trial just started");
                GridActivity.applyTrialState(gridActivity);
                break;

            // normal trial mode
            case 2:
                app.logFirebaseEvent("Trial is running", remainingSeconds + "");

                GridActivity.applyTrialState(gridActivity);

                String trialCounter;
                final long hours = (remainingSeconds + 1800L) / 3600L;
                final long days = (24L - 6L + hours) / 24L;
                if (hours > 24L) {
                    trialCounter = gridActivity.getString(R.string.trial_expires_days, days);
                }
                else {
                    trialCounter = gridActivity.getString(R.string.trial_expires_hours, hours);
                }

                gridActivity.trialTextView.setText(trialCounter);
                break;

            // not yet started trial
            case 5:
                app.lastTimestamp = -1L;
                app.logAnalyticsEvent("Iab", "Trial not yet started");
                app.hasTrial = false;
                app.hasBonus = true;
                break;

            // just ended
            case 3:
                gridActivity.app.lastTimestamp = 0L;
                gridActivity.app.logAnalyticsEvent("Iab", "Trial just ended");

                // stop trial mode!
                gridActivity.app.hasTrial = false;
                gridActivity.app.hasBonus = false;

                gridActivity.refreshStatus();
                gridActivity.invalidateOptionsMenu();

                gridActivity.setCastMode(false);
                gridActivity.resetSession();

                gridActivity.downloadController.clearThumbQueue();

                gridActivity.updatePreviewState();

                gridActivity.trialTextView.setText(gridActivity.getString(R.string.trial_over));
                break;

            case 4:
                app.lastTimestamp = 0L;
                app.logAnalyticsEvent("Iab", "Trial is already over");

                // stop trial mode!
                gridActivity.app.hasTrial = false;
                gridActivity.app.hasBonus = false;

                gridActivity.invalidateOptionsMenu();
                gridActivity.trialTextView.setText(gridActivity.getString(R.string.trial_over));
                break;
        }

        gridActivity.refreshStatus();
        gridActivity.invalidateOptionsMenu();

        if (gridActivity.camera != null && !gridActivity.camera.connected) {
            gridActivity.reconnectCamera();
        }
    }

    @Override
    public void onCastSessionStarting(final CastSession session) {
        activity.app.logAnalyticsEvent("Chromecast", "onSessionStarting");
    }

    @Override
    public void onCastSessionStarted(final CastSession session, final String sessionId) {
        final GridActivity activity = this.activity;
        activity.invalidateOptionsMenu();
        activity.app.logAnalyticsEvent("Chromecast", "onSessionStarted");
    }

    @Override
    public void onCastSessionStartFailed(final CastSession session, final int error) {
        activity.app.logAnalyticsEvent("Chromecast", "onSessionStartFailed");
    }

    @Override
    public void onCastSessionEnding(final CastSession session) {
        activity.app.logAnalyticsEvent("Chromecast", "onSessionEnding");
    }

    @Override
    public void onCastSessionEnded(final CastSession session, final int error) {
        activity.app.logAnalyticsEvent("Chromecast", "onSessionEnded");
    }

    @Override
    public void onCastSessionResumed(final CastSession session, final boolean wasSuspended) {
        final GridActivity activity = this.activity;
        activity.invalidateOptionsMenu();
        activity.app.logAnalyticsEvent("Chromecast", "onSessionResumed");
    }

    @Override
    public void onCastSessionResuming(final CastSession session, final String sessionId) {
        activity.app.logAnalyticsEvent("Chromecast", "onSessionResuming");
    }

    @Override
    public void onCastSessionResumeFailed(final CastSession session, final int error) {
        activity.app.logAnalyticsEvent("Chromecast", "onSessionResumeFailed");
    }

    @Override
    public void onCastSessionSuspended(final CastSession session, final int reason) {
        activity.app.logAnalyticsEvent("Chromecast", "onSessionSuspended");
    }

    @Override
    public void refreshUi() {
        switch (mode) {

            case 0:
                activity.invalidateOptionsMenu();
                activity.refreshStatus();
                break;

            default:
                final GridActivity gridActivity = activity;
                gridActivity.invalidateOptionsMenu();
                gridActivity.refreshStatus();
                gridActivity.refreshCastState();

                if (gridActivity.camera != null && !gridActivity.camera.connected) {
                    gridActivity.reconnectCamera();
                }
                if (!gridActivity.app.hasAnyLicense()) {
                    return;
                }
                gridActivity.setCastMode(true);
                gridActivity.resetSession();
                gridActivity.invalidateOptionsMenu();

                gridActivity.downloadController.clearThumbQueue();
                break;

        }
    }
}
