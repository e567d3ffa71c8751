package helpers;

import android.view.View;

import com.ralrovik.cameraconnectcast.PurchaseActivity;

import app.vision.TypedWrapper;
import connection.ConnectStateHandler;

/**
 * App callbacks of several origins, picked by kind (R8 merged them); owner and target hold what the kind
 * needs.
 * 19: the trial check of the purchase screen before it loads its lists (owner PurchaseActivity, target
 *     the task to run next): the screen shows the trial state (the start button only while the trial
 *     server says it has not been started), then the task runs.
 */
public final class FutureCallbackHolder implements ConnectStateHandler {
    // TypedWrapper kind of the purchase screen's trial answer
    public static final int TRIAL_ANSWER = 4;

    public final Object owner;
    public final Object target;
    public final int kind;
    public final boolean flag;

    public FutureCallbackHolder(Object owner, Object target, int kind, boolean flag) {
        this.owner = owner;
        this.target = target;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public final void onTrialStatus(int status, long secondsLeft) {
        // 19
        PurchaseActivity activity = (PurchaseActivity) this.owner;
        switch (status) {
            case 5:
                activity.startTrialButton.setVisibility(View.VISIBLE);
                activity.startTrialButton.setEnabled(true);
                activity.trialDescText.setVisibility(View.VISIBLE);
                activity.trialStatusText.setVisibility(View.GONE);
                break;
            case 1:
            case 2:
                // a check reports a started trial as running
                new TypedWrapper(TRIAL_ANSWER, activity).onTrialStatus(2, secondsLeft);
                break;
            case 3:
            case 4:
                new TypedWrapper(TRIAL_ANSWER, activity).onTrialStatus(status, secondsLeft);
                break;
            default:
                // no answer from the trial server: nothing about the trial is shown
                activity.startTrialButton.setVisibility(View.GONE);
                activity.trialDescText.setVisibility(View.GONE);
                activity.trialStatusText.setVisibility(View.GONE);
                break;
        }
        Runnable next = (Runnable) this.target;
        if (next != null) {
            next.run();
        }
    }
}
