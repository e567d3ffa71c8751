/*
 * Runs one of five small live-view jobs picked by mode: hiding the hint, clearing the autofocus
 * flag, updating the recording clock, queuing a capture, or polling camera events. The clock and
 * poll modes repost themselves on activity.handler and keep running until their condition fails;
 * the other modes run once per post.
 */
package app.listeners;

import android.view.View;

import app.tasks.ActionRunnable;
import com.ralrovik.cameraconnectcast.LiveViewActivity;

public final class LiveViewTask2 implements Runnable
{
    public final LiveViewActivity activity;
    public final int mode;

    public LiveViewTask2(LiveViewActivity activity, int mode)
    {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        switch(mode)
        {
            case 0:
            {
                LiveViewActivity activity = this.activity;
                activity.hintShowing = false;
                // The info bar is shown again only when the current display mode is not 4 and the
                // screen is not fullscreen; otherwise it keeps its state.
                boolean hide = activity.displayModes[activity.displayModeIndex] != 4;
                activity.hintView.setVisibility(View.INVISIBLE);
                if(hide && !activity.isFullscreen())
                {
                    activity.infoBar.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 1:
            {
                LiveViewActivity activity = this.activity;
                // This runs only while afActive is set, so a later post after the flag is cleared
                // does nothing.
                if(activity.cameraController != null && activity.afActive)
                {
                    activity.afActive = false;
                    // The shutter is re-enabled even when the camera is disconnected and no status
                    // request follows.
                    activity.shutterButton.setEnabled(true);
                    if(activity.camera != null && activity.camera.connected)
                    {
                        if(activity.cameraController != null && activity.camera.isSupportedOperation(activity.cameraController.getSensorStatusKey()))
                        {
                            activity.camera.sendRequest(activity.cameraController.getSensorStatusKey(), null, true);
                        }
                    }
                }
                break;
            }
            case 2: // elapsed recording time as mm:ss
            {
                // For example, a start 754 s ago gives 12 minutes and 34 seconds, shown as 12:34;
                // 65 s shows as 01:05.
                long elapsed = (System.currentTimeMillis() - activity.recordStartTime) / 1000;
                long mins = elapsed / 60;
                long secs = elapsed % 60;
                String text = (mins < 10 ? "0" : "") + mins + ":" + (secs < 10 ? "0" : "") + secs;
                activity.recordTimeView.setText(text);
                if(activity.recording)
                {
                    // A 499 ms period refreshes more than once per second, so each whole second
                    // gets displayed. The loop stops once recording is false.
                    activity.handler.postDelayed(activity.recordTimerTask, 499);
                }
                break;
            }
            case 3:
            {
                if(activity.cameraController != null)
                {
                    activity.cameraController.queueCapture(new CountdownTask(activity.captureListener, 0));
                }
                break;
            }
            default: // periodic poll, rescheduled while the live view is active
            {
                LiveViewActivity activity = this.activity;
                // When any of these conditions fails, the task is not reposted, which ends the
                // polling loop.
                if(activity.liveViewActive && !activity.isFinishing() && activity.camera != null && activity.cameraController != null && activity.cameraController.getEventPoller() != null)
                {
                    if(!activity.camera.connected)
                    {
                        // While the camera is disconnected, only the wait repeats, every 10 s, and
                        // no poll is made.
                        activity.handler.postDelayed(this, 10000);
                    }
                    else if(activity.shutterButton.isPressed())
                    {
                        // A held shutter button puts off the poll and checks again after 1 s.
                        activity.handler.postDelayed(this, 1000);
                    }
                    else
                    {
                        activity.cameraController.getEventPoller().poll(new ActionRunnable(24, this));
                        activity.handler.postDelayed(this, 10000);
                    }
                }
                break;
            }
        }
    }
}
