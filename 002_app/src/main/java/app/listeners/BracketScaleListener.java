/*
 * Steps the live view's bracketing value through a list of allowed values during a scale gesture.
 * b records the detector's first reading, the current value and the matching list. e turns each
 * later reading into an offset of up to nine list entries from the start and shows it. c applies
 * the last value and schedules resetRunnable. b must run before the others, because e depends on
 * exposures and baseIndex and c depends on startIndex.
 */
package app.listeners;

import com.ralrovik.cameraconnectcast.LiveViewActivity;

import java.util.ArrayList;

public final class BracketScaleListener implements z9.a_2
{
    public final LiveViewActivity activity;
    public float startScale;
    /**
     * Holds the starting bracketing value, not a list position. It is the camera's burst count
     * when camera bracketing is on, and activity.localBracketing otherwise.
     */
    public int startIndex;
    public int currentIndex;
    /**
     * Position of startIndex inside exposures. indexOf gives -1 when the value is absent, and e
     * then counts its offsets from -1.
     */
    public int baseIndex;
    public final androidx.activity.i_2 resetRunnable;
    public ArrayList exposures;

    public BracketScaleListener(LiveViewActivity activity)
    {
        this.activity = activity;
        resetRunnable = new androidx.activity.i_2(18, this);
    }

    @Override
    public final boolean b(z9.b_2 detector)
    {
        if(!activity.hasCameraBracketing() && !activity.hasLocalBracketing())
        {
            return false;
        }
        // Drops a reset still queued from an earlier c, so it cannot fire in the middle of this
        // gesture.
        activity.handler.removeCallbacks(resetRunnable);
        activity.scaleActive = true;
        startScale = detector.a();
        // When both kinds of bracketing are available, camera bracketing wins here, in the list
        // choice below and in c.
        startIndex = activity.hasCameraBracketing() ? activity.cameraController.getBurstCount() : activity.localBracketing;
        exposures = activity.hasCameraBracketing() ? activity.cameraBracketingValues : activity.localBracketingValues;
        currentIndex = startIndex;
        // A null list gives base 0, but e then does nothing, because it requires exposures to be
        // non-null.
        baseIndex = exposures != null ? exposures.indexOf(Integer.valueOf(startIndex)) : 0;
        return true;
    }

    @Override
    public final void c()
    {
        if(!activity.hasCameraBracketing() && !activity.hasLocalBracketing())
        {
            return;
        }
        // resetRunnable runs 200 ms later unless the next b removes it first.
        activity.handler.postDelayed(resetRunnable, 200);
        if(activity.hasCameraBracketing())
        {
            // The camera path gets both the starting and the final value; the local path only
            // stores the final one.
            activity.cameraController.onZoomChanged(startIndex, currentIndex);
        }
        else
        {
            activity.localBracketing = currentIndex;
        }
    }

    @Override
    public final boolean e(z9.b_2 detector)
    {
        if((activity.hasCameraBracketing() || activity.hasLocalBracketing()) && exposures != null)
        {
            // map the total pinch factor to a step offset from the starting value
            float f = startScale * detector.a();
            int newIndex = -1;
            // Bands are 0.05 wide below 1.0 and about 0.15 to 0.2 wide from 1.1 up, and 1.0 to 1.1
            // means no change. For example, startScale 1.0 and a reading of 1.3 fall in [1.26,
            // 1.43), giving baseIndex + 2, so base 4 becomes entry 6.
            if(f < 0.6f)
            {
                newIndex = baseIndex - 9;
            }
            else if(f < 0.65f)
            {
                newIndex = baseIndex - 8;
            }
            else if(f < 0.7f)
            {
                newIndex = baseIndex - 7;
            }
            else if(f < 0.75f)
            {
                newIndex = baseIndex - 6;
            }
            else if(f < 0.8f)
            {
                newIndex = baseIndex - 5;
            }
            else if(f < 0.85f)
            {
                newIndex = baseIndex - 4;
            }
            else if(f < 0.9f)
            {
                newIndex = baseIndex - 3;
            }
            else if(f < 0.95f)
            {
                newIndex = baseIndex - 2;
            }
            else if(f < 1.0f)
            {
                newIndex = baseIndex - 1;
            }
            else if(f < 1.1f)
            {
                newIndex = baseIndex;
            }
            else if(f < 1.26f)
            {
                newIndex = baseIndex + 1;
            }
            else if(f < 1.43f)
            {
                newIndex = baseIndex + 2;
            }
            else if(f < 1.6f)
            {
                newIndex = baseIndex + 3;
            }
            else if(f < 1.75f)
            {
                newIndex = baseIndex + 4;
            }
            else if(f < 1.9f)
            {
                newIndex = baseIndex + 5;
            }
            else if(f < 2.1f)
            {
                newIndex = baseIndex + 6;
            }
            else if(f < 2.25f)
            {
                newIndex = baseIndex + 7;
            }
            else if(f < 2.4f)
            {
                newIndex = baseIndex + 8;
            }
            else if(f < 2.55f)
            {
                newIndex = baseIndex + 9;
            }

            // Clamping keeps the result inside the list. Base 1 with a product of 0.72 gives 1 - 6
            // = -5, which is raised to entry 0.
            if(newIndex < 0) newIndex = 0;
            if(newIndex >= exposures.size()) newIndex = exposures.size() - 1;
            // For an empty list the clamp leaves -1, so this guard skips the update.
            if(newIndex >= 0 && newIndex < exposures.size())
            {
                Integer exposureLevel = (Integer) exposures.get(newIndex);
                // currentIndex receives the list entry itself, the exposure level, which c later
                // applies; the view below is given the position.
                currentIndex = exposureLevel;
                activity.selectedBracketing = exposureLevel;
                activity.bracketingView.setBracketing(newIndex);
            }
        }
        return false;
    }
}
