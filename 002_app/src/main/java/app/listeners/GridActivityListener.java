/*
 * Reacts to license state, trial status, Cast session events and connection state for
 * GridActivity. The mode passed at construction picks between two variants of the license
 * callbacks. Trial status updates the app's lastTime, trialActive and hasBonus fields and the
 * trial text, then always refreshes the drawer header and the menu. Cast session callbacks log a
 * tracking event, and only a started or resumed session also rebuilds the options menu.
 */
package app.listeners;

import android.preference.PreferenceManager;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;

import com.ralrovik.cameraconnectcast.CCC;
import com.ralrovik.cameraconnectcast.GridActivity;
import com.ralrovik.cameraconnectcast.R;

import connection.ConnectStateHandler;
import core.LicenseListener;

public final class GridActivityListener implements LicenseListener, SessionManagerListener<CastSession>, ConnectStateHandler {
    public final GridActivity activity;
    public final int mode;

    public GridActivityListener(final GridActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onUnlicensed() {
        switch (mode) {

            // In mode 0 an unlicensed result gets the same handling as a licensed one.
            case 0:
                onLicensed();
                break;

            default:
                final GridActivity gridActivity = activity;
                gridActivity.updateDrawerHeader();
                gridActivity.app.track("Iab", "Check trial after connect");
                PreferenceManager.getDefaultSharedPreferences(gridActivity.getApplicationContext());
                break;
        }
    }

    @Override
    public void onTrial() {
        final GridActivity gridActivity = activity;
        switch (mode) {

            case 0:
                gridActivity.updateDrawerHeader();
                // Mode 0 also posts a menu invalidation, in addition to refreshing the drawer
                // header that both modes do.
                gridActivity.postInvalidateMenu();
                break;
            default:
                gridActivity.updateDrawerHeader();
                break;

        }
    }

    @Override
    public void onTrialStatus(final int trialState, final long remainingSeconds) {
        final GridActivity gridActivity = activity;

        final CCC app = gridActivity.app;
        // This runs checkUiThread on the app before any view is touched.
        app.checkUiThread();

        // A negative remaining time is ignored for the "just started" and "running" states. The
        // method then returns before lastTime or any UI is changed.
        if (remainingSeconds < 0L && (trialState == 2 || trialState == 1)) {
            return;
        }

        final long lastAppState = remainingSeconds;
        // lastTime first takes the remaining seconds, and the states below override it: -1 for
        // unknown or not-started states, and 0 for ended ones.
        app.lastTime = lastAppState;
        switch (trialState) {
            default:
                app.lastTime = -1L;
                break;

            // just started
            case 1:
                app.track("Iab", "Trial just started");
                GridActivity.onTrialActivated(gridActivity);
                break;

            // normal trial mode
            case 2:
                app.trackInfo("Trial is running", remainingSeconds + "");

                GridActivity.onTrialActivated(gridActivity);

                String trialCounter;
                // Rounds seconds to the nearest hour, and days then rounds up once the leftover is
                // over 6 hours. For 90000 s, hours = 91800 / 3600 = 25, which is over 24, so days
                // = (18 + 25) / 24 = 1. Exactly 86400 s gives 24 hours, which is shown in hours.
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
                // A trial that has not started turns trial mode off but sets hasBonus to true,
                // unlike the two ended states below.
                app.lastTime = -1L;
                app.track("Iab", "Trial not yet started");
                app.trialActive = false;
                app.hasBonus = true;
                break;

            // just ended
            case 3:
                gridActivity.app.lastTime = 0L;
                gridActivity.app.track("Iab", "Trial just ended");

                // stop trial mode!
                gridActivity.app.trialActive = false;
                gridActivity.app.hasBonus = false;

                gridActivity.updateDrawerHeader();
                gridActivity.invalidateOptionsMenu();

                // Besides the flags, the just-ended state also hides the action buttons, closes
                // the selection toolbar, clears the thumbnail queue and refreshes the empty state.
                // The already-over state below does not do these steps.
                gridActivity.setActionButtonsVisible(false);
                gridActivity.closeSelectionToolbar();

                gridActivity.camera.clearThumbQueue();

                gridActivity.updateEmptyState();

                gridActivity.trialTextView.setText(gridActivity.getString(R.string.trial_over));
                break;

            case 4:
                app.lastTime = 0L;
                app.track("Iab", "Trial is already over");

                // stop trial mode!
                gridActivity.app.trialActive = false;
                gridActivity.app.hasBonus = false;

                gridActivity.invalidateOptionsMenu();
                gridActivity.trialTextView.setText(gridActivity.getString(R.string.trial_over));
                break;
        }

        // This runs after every trial state, including the default one, but not after the early
        // return above.
        gridActivity.updateDrawerHeader();
        gridActivity.invalidateOptionsMenu();

        // The drawer title is refreshed only while a camera exists and is not connected.
        if (gridActivity.camera != null && !gridActivity.camera.connected) {
            gridActivity.updateDrawerTitle();
        }
    }

    @Override
    public void onSessionStarting(final CastSession session) {
        activity.app.track("Chromecast", "onSessionStarting");
    }

    @Override
    public void onSessionStarted(final CastSession session, final String sessionId) {
        final GridActivity activity = this.activity;
        activity.invalidateOptionsMenu();
        activity.app.track("Chromecast", "onSessionStarted");
    }

    @Override
    public void onSessionStartFailed(final CastSession session, final int error) {
        activity.app.track("Chromecast", "onSessionStartFailed");
    }

    @Override
    public void onSessionEnding(final CastSession session) {
        activity.app.track("Chromecast", "onSessionEnding");
    }

    @Override
    public void onSessionEnded(final CastSession session, final int error) {
        activity.app.track("Chromecast", "onSessionEnded");
    }

    @Override
    public void onSessionResumed(final CastSession session, final boolean wasSuspended) {
        final GridActivity activity = this.activity;
        activity.invalidateOptionsMenu();
        activity.app.track("Chromecast", "onSessionResumed");
    }

    @Override
    public void onSessionResuming(final CastSession session, final String sessionId) {
        activity.app.track("Chromecast", "onSessionResuming");
    }

    @Override
    public void onSessionResumeFailed(final CastSession session, final int error) {
        activity.app.track("Chromecast", "onSessionResumeFailed");
    }

    @Override
    public void onSessionSuspended(final CastSession session, final int reason) {
        activity.app.track("Chromecast", "onSessionSuspended");
    }

    @Override
    public void onLicensed() {
        switch (mode) {

            case 0:
                activity.invalidateOptionsMenu();
                activity.updateDrawerHeader();
                break;

            default:
                final GridActivity gridActivity = activity;
                gridActivity.invalidateOptionsMenu();
                gridActivity.updateDrawerHeader();
                gridActivity.postInvalidateMenu();

                // The title is updated only for a camera that exists but is not connected.
                if (gridActivity.camera != null && !gridActivity.camera.connected) {
                    gridActivity.updateDrawerTitle();
                }
                // Without at least the lite tier the method stops after the menu and header
                // refresh, so the action buttons stay as they were.
                if (!gridActivity.app.hasLiteOrBetter()) {
                    return;
                }
                gridActivity.setActionButtonsVisible(true);
                gridActivity.closeSelectionToolbar();
                gridActivity.invalidateOptionsMenu();

                gridActivity.camera.clearThumbQueue();
                break;

        }
    }
}
