/*
 * Countdown timer for two screens, with the constructor fixing which one. The live view's
 * self-timer ticks every 100 ms and shows tenths of a second. The photo booth ticks every 25 ms,
 * shows whole seconds with a progress view, starts autofocus near the end and captures on finish.
 * mode records which constructor ran, and each callback casts activity back to that screen's type.
 */
package app.listeners;

import androidx.appcompat.app.AppCompatActivity;

import android.os.CountDownTimer;
import android.view.View;

import app.camera.ActionCallback;
import com.ralrovik.cameraconnectcast.LiveViewActivity;
import com.ralrovik.cameraconnectcast.PhotoBoothActivity;

public final class PhotoBoothTimer extends CountDownTimer
{
    public final AppCompatActivity activity;
    public final int mode;

    public PhotoBoothTimer(LiveViewActivity activity, long factor)
    {
        // factor is the total countdown length in milliseconds, as CountDownTimer expects.
        super(factor, 100);
        mode = 0;
        this.activity = activity;
    }

    public PhotoBoothTimer(PhotoBoothActivity activity, long factor)
    {
        super(factor, 25);
        mode = 1;
        this.activity = activity;
    }

    @Override
    public void onFinish()
    {
        switch(mode)
        {
            case 0:
            {
                LiveViewActivity activity = (LiveViewActivity)this.activity;
                activity.selfTimerText.setText("0.0");
                activity.onSelfTimerFinished();
                break;
            }
            default:
            {
                PhotoBoothActivity activity = (PhotoBoothActivity)this.activity;
                // If the camera is gone at the end, nothing happens: counting stays true and no
                // capture is queued.
                if(activity.camera != null && activity.camera.connected)
                {
                    activity.cameraApp.track("PhB", "Capture");
                    ((PhotoBoothActivity)activity).countDownText.setText("");
                    activity.counting = false;
                    activity.capturing = true;
                    ((PhotoBoothActivity)activity).progressView.setVisibility(View.GONE);
                    // Clearing focusStarted lets the next countdown trigger its autofocus again.
                    activity.focusStarted = false;
                    activity.onCountdownFinished();
                    activity.liveViewController.queueCapture(null);
                }
                break;
            }
        }
    }

    @Override
    public void onTick(long factor)
    {
        switch(mode)
        {
            case 0:
            {
                LiveViewActivity activity = (LiveViewActivity)this.activity;
                // The beep starts on a tick that falls strictly between 3.0 s and 3.5 s left. With
                // 100 ms ticks several ticks can fall in that range, and the isPlaying check stops
                // a restart while the beep plays.
                if(factor < 3500 && factor > 3000)
                {
                    if(activity.beepPlayer != null && !activity.beepPlayer.isPlaying())
                    {
                        activity.beepPlayer.start();
                    }
                }
                // Integer division drops the hundredths before scaling, so 4567 ms gives 45 and
                // then 4.5.
                String tick = (factor / 100 / 10.0) + "";
                if(tick.endsWith(".1"))
                {
                    tick += " ";
                }
                activity.selfTimerText.setText(tick);
                break;
            }
            default:
            {
                PhotoBoothActivity activity = (PhotoBoothActivity)this.activity;
                // the displayed countdown is shifted by 750 ms
                long shifted = factor + 750;
                // For example, 2300 ms left gives 3050, shown as 3 with progress 0.05. 200 ms left
                // gives 950, shown as 0 with progress 0.
                long seconds = (long) (shifted / 1000);
                ((PhotoBoothActivity)activity).countDownText.setText(seconds + "");
                if(seconds > 0)
                {
                    ((PhotoBoothActivity)activity).progressView.setProgress(shifted % 1000 / 1000.0f);
                }
                else
                {
                    ((PhotoBoothActivity)activity).progressView.setProgress(0);
                }
                // Autofocus is tried once per countdown, at the first tick with 1.5 s or less
                // left. focusStarted is set even when the camera is disconnected, so the attempt
                // is not retried.
                if(factor <= 1500 && !((PhotoBoothActivity)activity).focusStarted)
                {
                    activity.focusStarted = true;
                    Runnable focusRunner = activity.liveViewCheck;
                    if(activity.camera != null && activity.camera.connected)
                    {
                        int selectedMode = activity.camera.getPropertyValue(activity.liveViewController.getFocusModeKey());
                        if(activity.camera.isSupportedOperation(activity.liveViewController.getFocusKey()) && !activity.liveViewController.isManualFocus(selectedMode))
                        {
                            // If a focus is still pending, its posted liveViewCheck is removed and
                            // run at once, before the new request goes out.
                            if(activity.focusPending)
                            {
                                activity.uiHandler.removeCallbacks(focusRunner);
                                focusRunner.run();
                            }
                            activity.focusPending = true;
                            activity.cameraApp.track("PhB", "Do Af");
                            activity.camera.sendRequest(activity.liveViewController.getFocusKey(), new ActionCallback(14, activity), true);
                        }
                    }
                }
                break;
            }
        }
    }
}
