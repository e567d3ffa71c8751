/*
 * Marks the party-mode screen as ready to capture and rebuilds its options menu. This happens only
 * while activity.resumed is true, and both mode branches run the same steps.
 */
package app.listeners;

import com.ralrovik.cameraconnectcast.PartymodeActivity;

public final class OptionsMenuRefresher implements Runnable
{
    public final int mode;
    public final PartymodeActivity activity;

    public OptionsMenuRefresher(PartymodeActivity activity, int mode)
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
                PartymodeActivity activity = this.activity;
                if(activity.resumed)
                {
                    activity.captureReady = true;
                    // invalidateOptionsMenu asks the framework to prepare the menu again.
                    // captureReady is set before the call, so the rebuilt menu sees the new value.
                    activity.invalidateOptionsMenu();
                }
                break;
            }
            default:
            {
                PartymodeActivity activity = this.activity;
                if(activity.resumed)
                {
                    activity.captureReady = true;
                    activity.invalidateOptionsMenu();
                }
                break;
            }
        }
    }
}
