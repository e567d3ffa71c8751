package androidx.mediarouter.app;

import android.view.View;

import androidx.appcompat.widget.l0_2;
import androidx.fragment.app.DialogFragment;

import com.ralrovik.cameraconnectcast.PhotoBoothActivity;
import com.ralrovik.cameraconnectcast.PurchaseActivity;

import app.camera.CameraView;
import app.vision.TypedWrapper;
import app.wifi.WifiScanReceiver;
import helpers.FutureCallbackHolder;

/**
 * Not AndroidX's: the app's button click listeners (R8 put them under this package), picked by kind;
 * b is the owner.
 * 2: "Close" of the Speedlite dialog: the dialog goes and the live-view screen is told.
 * 3: tap on the photo booth's live image: a series starts (the first countdown), unless one runs.
 * 4: "Start trial" of the purchase screen: the trial manager asks the trial server to start the trial;
 *    the answer comes to the screen (app.vision.TypedWrapper, kind FutureCallbackHolder.TRIAL_ANSWER).
 * 5: "Cancel" of the Wi-Fi password dialog of the camera search: the dialog goes.
 */
public final class c_2 implements View.OnClickListener {
    public final int a;
    public final Object b;

    public c_2(int kind, Object owner) {
        this.a = kind;
        this.b = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.a) {
            case 2: {
                DialogFragment dialog = (DialogFragment) this.b;
                dialog.dismiss();
                Object host = dialog.getActivity();
                if (host instanceof CameraView) {
                    ((CameraView) host).onDialogClosed();
                }
                return;
            }
            case 3: {
                PhotoBoothActivity activity = (PhotoBoothActivity) this.b;
                if (activity.running || activity.counting || activity.camera == null || !activity.camera.connected
                        || activity.countDownTimer == null) {
                    return;
                }
                activity.cameraApp.track("PhB", "Start");
                activity.running = true;
                activity.shotIndex = 0;
                activity.pager.setVisibility(View.GONE);
                activity.pagerShown = false;
                activity.counting = true;
                activity.progressView.setProgress(0);
                activity.progressView.setVisibility(View.VISIBLE);
                activity.countDownTimer.start();
                return;
            }
            case 4: {
                PurchaseActivity activity = (PurchaseActivity) this.b;
                l0_2 trialManager = activity.trialManager;
                if (trialManager == null) {
                    return;
                }
                activity.startTrialButton.setEnabled(false);
                activity.cccApplication.track("Iab", "start trial");
                trialManager.startTrial(new TypedWrapper(FutureCallbackHolder.TRIAL_ANSWER, activity));
                return;
            }
            default: {
                // 5
                WifiScanReceiver receiver = (WifiScanReceiver) this.b;
                if (receiver.controller.getGpsDialog() != null) {
                    receiver.controller.getGpsDialog().dismiss();
                }
                receiver.controller.getCallbacks().logTrial("cancel wifi dialog", "");
                return;
            }
        }
    }
}
