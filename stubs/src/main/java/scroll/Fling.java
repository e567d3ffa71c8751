package scroll;

import android.view.animation.AnimationUtils;

/**
 * Stands in for androidx.core.widget.AutoScrollHelper.ClampedScroller (package-private, R8 inlined):
 * the ramp of an auto-scroll, its start/stop times and target velocity.
 */
public final class Fling {
    public long startTime = Long.MIN_VALUE;
    public long stopTime = -1L;
    public long deltaTime;
    public float stopValue;
    public int rampUpDuration = 500;
    public int rampDownDuration = 500;
    public float targetVelocity;

    private static float constrain(float value, float min, float max) {
        return value > max ? max : (value < min ? min : value);
    }

    /** The ramp value (0..1) at a time of AnimationUtils.currentAnimationTimeMillis(). */
    public float valueAt(long currentTime) {
        if (currentTime < startTime) {
            return 0f;
        } else if (stopTime < 0 || currentTime < stopTime) {
            long elapsedSinceStart = currentTime - startTime;
            return 0.5f * constrain(elapsedSinceStart / (float) rampUpDuration, 0, 1);
        } else {
            long elapsedSinceEnd = currentTime - stopTime;
            return (1 - stopValue) + stopValue * constrain(elapsedSinceEnd / (float) rampDownDuration, 0, 1);
        }
    }

    public void start() {
        startTime = AnimationUtils.currentAnimationTimeMillis();
        stopTime = -1;
        deltaTime = startTime;
        stopValue = 0.5f;
    }
}
